package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.Message;

/**
 * Hands the keypad messages that a <code>KeypadProxy</code> queued on to the listener, on the
 * thread of the queue.
 */
public final class KeypadSink implements MessageSink2 {
   private final KeypadListener keypadListener;

   public KeypadSink(KeypadListener l) {
      this.keypadListener = l;
   }

   public void sinkMessage(Event e) {
      try {
         if (e.getFamily().getID() == KeypadListener.keypadFactory.getID() && e.getID() == 1) {
            Message msg = (Message) e;
            keypadListener.onKeypad((KeyState) msg.getParam1(), (KeypadKey) msg.getParam2());
         }
      } catch (Exception ex) {
         if (UserIOLog.isEnabled(LogLevel.DEBUG_LEVEL))
            UserIOLog.logger.logDebug(this.getClass().getName(), "?", ex.toString());
      } finally {
         e.release();
      }
   }
}
