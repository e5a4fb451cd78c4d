/*
 * Receives timer messages and calls the wrapped listener's timerFired for ID 1 or timerCanceled
 * for ID 2. Listener failures are only logged at debug level, never thrown on.
 */
package cip.system;

import cip.logger.LogLevel;

/**
* Message sink that dispatches timer messages to a
* timer listener.
*/
public final class TimerListenerSink implements MessageSink2 {
   private final TimerListener target;

   public TimerListenerSink(TimerListener target) {
      this.target = target;
   }

   public void sinkMessage(Event timer) {
      try {
         dispatchTimer(target, timer);
      }
      catch (Throwable t1) {
          if (LoggerBinding.isEnabled(LogLevel.DEBUG_LEVEL)) {
              LoggerBinding.logHandler.log(t1);
          }
      }
      finally {
         // release sits in finally, so each message is released even when the listener throws or
         // the message is ignored.
         timer.release();
      }
   }

   private static void dispatchTimer(TimerListener dispatcher, Event ievent) {
      // Messages of another family or ID pass without a call.
      if (ievent.getFamily().getID() ==
          TimerListener.NO_OP_TYPE.getID()) {
         TimerMessage event = (TimerMessage)ievent;
         if (ievent.getID() == 1) {
            dispatcher.timerFired(TimerMessage.getTimer(event));
         }
         else if (ievent.getID() == 2) {
            dispatcher.timerCanceled(TimerMessage.getTimer(event));
         }
      }
   }
}
