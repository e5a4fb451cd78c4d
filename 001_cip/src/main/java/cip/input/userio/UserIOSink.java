package cip.input.userio;

import cip.system.Message;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;

/**
 * This sink implementation handles the translation of UserIO messages to their
 * equivalent functional type.
 */
public final class UserIOSink implements MessageSink2
{
   /**
    * Constructs a UserIOSink implementation.
    * @param listener the UserIO listener.
    */

   public UserIOSink(UserIOListener listener)
   {
      this.listener = listener;
   }

   /**
    * @see MessageSink2#sinkMessage
    */

   public void sinkMessage(Event evt) {
      // Any exception from dispatch, including a failed cast or a listener error, is logged and
      // swallowed. The event is released in every case.
      try {
         dispatch(listener, evt);
      } catch (Exception ex) {
            if (UserIOLog.isEnabled(LogLevel.ERROR_LEVEL)) {
            UserIOLog.logger.logError(this.getClass().getName(),
               "?", ex.toString());
         }
      } finally {
         evt.release();
      }
    }

   /**
    * Dispatches a message to the matching listener method.
    */

   private static void dispatch(UserIOListener listener, Event message) {
      // Only go4ButtonFactory messages reach the listener. Any other family is released without a
      // call. Param 1 must be a KeyState.
      if (message.getFamily().getID() == UserIOListener.go4ButtonFactory.getID()) {
         KeyState state = (KeyState) ((Message)message).getParam1();
         // IDs 1 to 4 go to A, C, D and E, and ID 5 goes to B. Any other ID is ignored.
         switch (message.getID()) {
         case 1: {
            listener.onButtonA(state);
            break;
         }
         case 2: {
            listener.onButtonC(state);
            break;
         }
         case 3: {
            listener.onButtonD(state);
            break;
         }
         case 4: {
            listener.onButtonE(state);
            break;
         }
         case 5: {
            listener.onButtonB(state);
            break;
         }
         }
      }
   }

   private final UserIOListener listener;
}
