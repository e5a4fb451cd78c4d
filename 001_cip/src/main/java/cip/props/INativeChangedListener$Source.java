/*
 * Registry that adds typed add and remove methods for INativeChangedListener.
 */
package cip.props;

import cip.system.ListenerRegistry2;

public interface INativeChangedListener$Source extends ListenerRegistry2 {
  public void addListener(INativeChangedListener l);
  public void removeListener(INativeChangedListener l);
}
