/*
 * Unpacks queued events back into calls on one AppListener. Events of the listener's family are
 * switched on message ID 0 to 5, and their parameters are cast and unboxed to the argument types;
 * other families and unknown IDs are ignored.
 */
package app;

import cip.app.FocusContext;

public final class MessageDispatcher implements cip.system.MessageSink2
{
  private final AppListener target;

  public MessageDispatcher(AppListener target)
  {
    this.target = target;
  }

  public void sinkMessage(cip.system.Event evt)
  {
    dispatch(this.target, evt);
  }

  private static void dispatch(AppListener listener, cip.system.Event evt)
  {
    // Events are matched by family ID before being cast to Message, so other families never reach
    // the cast.
    if (evt.getFamily().getID() == AppListener.DEFAULT_FACTORY.getID())
    {
      cip.system.Message message = (cip.system.Message)evt;
      switch (message.getID())
      {
        case 0:
          listener.addItem((FocusContext) message.getParam1());
          break;

        case 1:
          listener.removeItem((FocusContext) message.getParam1());
          break;

        case 2:
          listener.replaceItem((FocusContext) message.getParam1(), (FocusContext) message.getParam2());
          break;

        case 3:
          // ID 3 carries three parameters: the item, a boxed Boolean and a status.
          listener.insertItem((FocusContext) message.getParam1(), ((Boolean) message.getParam2()).booleanValue(), (ApplicationStatus2) message.getParam3());
          break;

        case 4:
          listener.moveItem((FocusContext) message.getParam1(), ((Integer) message.getParam2()).intValue());
          break;

        case 5:
          listener.selectItem((FocusContext) message.getParam1());
          break;
      }
    }
  }
}
