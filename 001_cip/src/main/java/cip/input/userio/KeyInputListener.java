package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * The sink of {@link ExtendedKeyListener}: hands each queued input key message (key char, key
 * code, key state) on to the listener and gives the pooled message back.
 */
public final class KeyInputListener implements MessageSink2 {
   private final ExtendedKeyListener listener;

   public KeyInputListener(ExtendedKeyListener l) {
      this.listener = l;
   }

   public void sinkMessage(Event e) {
      try {
         if (e.getFamily().getID() == ExtendedKeyListener.inputKeyFactory.getID() && e.getID() == 1) {
            Message msg = (Message) e;
            listener.onInputKey(((Integer) msg.getParam1()).intValue(), ((Integer) msg.getParam2()).intValue(),
                  (KeyState) msg.getParam3());
         }
      } catch (Exception ex) {
         if (UserIOLog.isEnabled(LogLevel.DEBUG_LEVEL))
            UserIOLog.logger.logDebug(this.getClass().getName(), "?", ex.toString());
      } finally {
         e.release();
      }
   }
}
