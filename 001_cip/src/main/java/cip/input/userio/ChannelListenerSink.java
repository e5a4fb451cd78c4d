/*
 * Unpacks queued softkey messages for a ChannelListener: only events of the softKeyFactory family
 * with message ID 1 are dispatched, with param 1 as the int softkey argument and param 2 as its
 * KeyState.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.Message;

/**
 * Hands the softkey messages that a <code>SoftKeyProxy</code> queued on to the listener, on the
 * thread of the queue.
 */
public final class ChannelListenerSink implements MessageSink2 {
   private final ChannelListener channelListener;

   public ChannelListenerSink(ChannelListener l) {
      this.channelListener = l;
   }

   public void sinkMessage(Event e) {
      try {
         // Events of other families or IDs are skipped but still released by the finally block.
         if (e.getFamily().getID() == ChannelListener.softKeyFactory.getID() && e.getID() == 1) {
            Message msg = (Message) e;
            // A wrong param type throws ClassCastException, which the catch logs at DEBUG.
            channelListener.onSoftKey(((Integer) msg.getParam1()).intValue(), (KeyState) msg.getParam2());
         }
      } catch (Exception ex) {
         if (UserIOLog.isEnabled(LogLevel.DEBUG_LEVEL))
            UserIOLog.logger.logDebug(this.getClass().getName(), "?", ex.toString());
      } finally {
         e.release();
      }
   }
}
