package cip.system;

import cip.logger.LogLevel;
import cip.props.LongProperty;
import cip.props.PropertyException;
import cip.util.CircularList;
import cip.util.ListCursor;
import cip.util.ObjectList;

/**
*This class represents a system timer manager. This manager
*delivers callback timers and manages a collection of timers. This manager will
*deliver a TimerMessage to any registered TimerListeners.
*This class is final and should not be extended.
*@see TimerListener
*@see TimerMessage
*@see TimerThread
*@see SystemTimer
*/
public final class TimerManager extends ModuleBase {
   /**
    * Allowed margin in computeDrift. For example, with a requested sleep of 5000 ms, wall-clock
    * drift above 8000 ms counts as 0.
    */
   private static final int TOLERANCE_MS = 3000;
   private ObjectList timerQueue;
   private ListCursor timerStore;
   private TimerThread timerThread;
   private LongProperty timeshiftProperty = new LongProperty(0L);

   /**
    * The queue and its cursor must exist before the timer thread starts, because the thread reads
    * the store as soon as it runs.
    */
   protected boolean onPreload() {
      if (super.onPreload()) {
         timerQueue = new CircularList();
         timerStore = timerQueue.cursor();
         timerThread = new TimerThread(this, this);
         SystemManager.setTimerManager(this);
         timerThread.start();
         return true;
      }
      return false;
   }

   protected boolean onLoad() {
      try {
         // If registration fails, it is only logged, and loading still succeeds.
         SystemManager.getPropertyManager().addProperty(
            timeshiftProperty, "device.settings.config.timeshift");
      }
      catch (PropertyException pe1) {
         if(LoggerBinding.isEnabled(LogLevel.DEBUG_LEVEL)) {
            LoggerBinding.logHandler.log(this.getClass().getName(), "?", pe1.toString());
         }
      }
      return true;
   }

   protected void onUnload() {
      // The thread is stopped before the queue is cleared, so nothing is fired from the queue
      // while it is being emptied.
      timerThread.shutDown();
      timerQueue.clear();
      SystemManager.setTimerManager(null);
      super.onUnload();
   }

   /**
    * The queue is changed under the lock the firing thread takes to read it. The thread is woken
    * when the new timer became the head of the queue; a thread not yet waiting (it may have read
    * the queue before this timer came) skips its next wait.
    */
   void schedule(SystemTimer toAdd) {
      synchronized (timerThread) {
         if (insertTimer(toAdd)) {
            TimerThread.wake(timerThread);
         }
      }
   }

   //Add a timer to the TimerStore, ordered by fire time, and return true if
   //the sleeping timer thread needs to be woken.
   private boolean insertTimer(SystemTimer toAdd) {
      SystemTimer next = (SystemTimer)timerQueue.first();
      if (next != null) {
         long time = toAdd.getFireTime();
         if (time < next.getFireTime()) {
            timerQueue.addFirst(toAdd);
         }
         else if (time < ((SystemTimer)timerQueue.last()).getFireTime()) {
            // Rewind, then skip the head: the new timer is already known not to precede it. The
            // strict < places it after existing timers with an equal fire time.
            timerStore.rewind();
            timerStore.next();
            while (timerStore.hasNext()) {
               next = (SystemTimer)timerStore.next();
               if (time < next.getFireTime()) {
                  timerStore.addPrevious(toAdd);
                  return false;
               }
            }
            timerQueue.addLast(toAdd);
         }
         else {
            timerQueue.addLast(toAdd);
            return false;
         }
      }
      else {
         timerQueue.addFirst(toAdd);
      }
      return true;
   }

   void cancel(SystemTimer toRemove) {
      synchronized (timerThread) {
         if (removeTimer(toRemove) &&
             TimerThread.isSleeping(timerThread)) {
            TimerThread.wake(timerThread);
         }
      }
   }

   /**
    * Returns true only when the head was removed, since only then is the sleeping thread's wait
    * length stale.
    */
   private boolean removeTimer(SystemTimer toRemove) {
      boolean dequeued = false;
      if (toRemove.equals(timerQueue.first())) {
         timerQueue.removeFirst();
         dequeued = true;
      }
      else {
         timerQueue.removeItem(toRemove);
      }
      return dequeued;
   }

   /**
    * elapsed advances only when a wait ends. While the thread sleeps, the time already spent in
    * the current sleep is added.
    */
   long currentTime() {
      if (TimerThread.isSleeping(timerThread)) {
         synchronized (timerThread) {
            if (TimerThread.isSleeping(timerThread)) {
               return TimerThread.getElapsed(timerThread) + computeDrift();
            }
            return TimerThread.getElapsed(timerThread);
         }
      }
      return TimerThread.getElapsed(timerThread);
   }

   /**
    * A negative value (clock set back) or one beyond the requested sleep plus TOLERANCE_MS (clock
    * jumped forward) is treated as 0.
    */
   private long computeDrift() {
      long drift = System.currentTimeMillis() -
                   TimerThread.getSleepStart(timerThread);
      if (drift < 0 || drift > TimerThread.getSleepTime(timerThread) + TOLERANCE_MS) {
         drift = 0;
      }
      return drift;
   }

   static TimerThread getTimerThread(TimerManager t) {
      return t.timerThread;
   }

   static ObjectList getTimerStore(TimerManager t) {
      return t.timerQueue;
   }

   static long getDrift(TimerManager t) {
      return t.computeDrift();
   }
}
