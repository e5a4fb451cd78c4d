package cip.input.userio;

import cip.system.Message;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;

/**
 * This sink implementation handles the translation of key press messages
 * to their equivalent interface type.
 *
 */

public final class FeatureKeySink implements MessageSink2
{
   /**
    * Constructs a FeatureKeySink implementation.
    * @param listener the listener associated with this sink.
    */

   public FeatureKeySink(KeyPressListener listener) {
      this.listener = listener;
   }

   /**
    * @see MessageSink2#sinkMessage
    */

   public void sinkMessage(Event evt) {
      // Exceptions, including failed param casts, are traced only when DEBUG_LEVEL is enabled and
      // are never rethrown. The event is always released.
      try {
         dispatch(listener, evt);
      } catch (Exception ex) {
            if (UserIOLog.isEnabled(LogLevel.DEBUG_LEVEL)) {
            UserIOLog.logger.logTrace(
               this.getClass().getName(),
               "?",
               ex.toString());
         }
      } finally {
         evt.release();
      }
   }

   /**
    * Dispatches a message to the listener.
    */

   private static void dispatch(KeyPressListener listener, Event message) {
      // Only keyPressFactory messages reach the listener, and others are released unanswered.
      // Param 1 must be an Integer and param 2 a KeyState.
      if (message.getFamily().getID()
          == KeyPressListener.keyPressFactory.getID()) {
         Message m = (Message)message;
         listener.onKeyPress(
                             
             ((Integer)m.getParam1()).intValue(),
                             
             (KeyState)m.getParam2());
                             
      }
   }

   private final KeyPressListener listener;
}
