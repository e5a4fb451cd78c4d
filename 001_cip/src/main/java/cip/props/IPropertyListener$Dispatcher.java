/*
 * Turns IPropertyListener messages back into calls. It checks the family, then chooses changed,
 * added or removed by message ID and passes the message's first parameter as the Property.
 */
package cip.props;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class IPropertyListener$Dispatcher implements MessageSink2
{
  private final IPropertyListener listener;

  public IPropertyListener$Dispatcher(IPropertyListener listener)
  {
    this.listener = listener;
  }

  public void sinkMessage(Event event)
  {
    IPropertyListener$Dispatcher.sinkMessage(this.listener, event);
  }

  public static void sinkMessage(IPropertyListener listener, Event event)
  {
    if (event.getFamily().getID() == IPropertyListener.FAMILY.getID())
    {
      // The cast to Message relies on the family check above; every event of this family is
      // expected to be a Message.
      Message msg = (Message)event;

      // IDs 1, 2 and 3 must match the constants in IPropertyListener$Proxy. Unknown IDs are
      // ignored without error.
      switch (msg.getID())
      {
      case 1:
        listener.propertyChanged((Property)msg.getParam1());
        break;

      case 2:
        listener.propertyAdded((Property)msg.getParam1());
        break;

      case 3:
        listener.propertyRemoved((Property)msg.getParam1());
        break;

      default:
        break;
      }
    }
  }
}
