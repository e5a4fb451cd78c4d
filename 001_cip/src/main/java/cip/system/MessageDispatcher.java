/*
 * Turns system control messages into direct calls on a SystemControl target. As a sink it always
 * uses the target fixed at construction, while the static dispatch works for any target. The
 * message IDs it reads are the ones SystemControlProxy sends.
 */
package cip.system;

/**
 * This class operates as a Message Sink and dispatchs to an instance of the
 * <code>SystemControl</code>.
 *
 * @see SystemControl
 */
public final class MessageDispatcher implements MessageSink2
{
	private final SystemControl target;
	
	public MessageDispatcher(SystemControl target)
	{
		this.target = target;
	}
	
	public void sinkMessage(Event message)
	{
		dispatch(target, message);
	}
	
	public static void dispatch(SystemControl target, Event message)
	{
      // Only family IDs are compared, so a message of any other family is dropped with no call. A
      // message of this family must also be a Message for the cast below.
      if(message.getFamily().getID() == SystemControl.DEFAULT_FAMILY.getID())
      {
         Message event = (Message)message;
         // Each case undoes the proxy's encoding. For example, the proxy's stop sends 13 and case
         // 13 calls stop; start sends 14 and case 14 calls start. ID 9 or any unlisted ID falls
         // through without a call.
         switch(event.getID())
         {
         case 14:
            target.start();
            break;
         case 2:
            target.suspend();
            break;
         case 1:
            target.reset();
            break;
         case 6:
            target.restart();
            break;
         case 3:
            // The argument travels as the message's first parameter and is cast back to the type
            // the proxy was given.
            target.addEvent((DhcpOption)event.getParam1());
            break;
         case 7:
            target.destroy();
            break;
         case 13:
            target.stop();
            break;
         case 4:
            target.enable();
            break;
         case 5:
            target.resume();
            break;
         case 8:
            target.pause();
            break;
         case 12:
            target.disable();
            break;
         case 10:
            target.addStatusListener((StatusListener)event.getParam1());
            break;
         case 11:
            target.removeStatusListener((StatusListener)event.getParam1());
            break;
         }
      }
	}
}
