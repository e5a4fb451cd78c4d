/*
 * Registry that adds typed add and remove methods for IPropertyListener.
 */
package cip.props;

import cip.system.ListenerRegistry2;

public interface IPropertyListener$Source extends ListenerRegistry2 {
  public void addListener(IPropertyListener l);
  public void removeListener(IPropertyListener l);
}
