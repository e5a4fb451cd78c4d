/*
 * Turns events back into calls on an INativeChangedListener. Only the family ID is compared, so
 * any message of that family, whatever its message ID, calls notifyNativeChanged. Events of other
 * families are dropped.
 */
package cip.props;

import cip.system.Event;
import cip.system.MessageSink2;

public final class INativeChangedListener$Dispatcher implements MessageSink2
{
  private final INativeChangedListener listener;

  public INativeChangedListener$Dispatcher(INativeChangedListener listener)
  {
    this.listener = listener;
  }

  public void sinkMessage(Event event)
  {
    INativeChangedListener$Dispatcher.sinkMessage(this.listener, event);
  }

  /**
   * The static form lets a caller dispatch to a listener without creating a dispatcher.
   */
  public static void sinkMessage(INativeChangedListener listener, Event event)
  {
    if (event.getFamily().getID() == INativeChangedListener.FAMILY.getID())
    {
      listener.notifyNativeChanged();
    }
  }
}
