package cip.system;

/**
*This class represents the system timer thread. It waits until the next
*timer in the timer store is due and fires it.
*This timer thread should only be stopped if all timers need to be canceled.
*/
final class TimerThread extends ServiceThread {
   private static final String THREAD_NAME = "TIMER MANAGER THREAD";
   /**
    * Set by wakeUp(). If a wake arrives before the thread is waiting, the next wait is skipped
    * instead of lost.
    */
   private boolean stopped;
   private boolean sleeping;
   private long elapsed;
   private long sleepStart;
   private long sleepTime;
   private final TimerManager manager;

   TimerThread(TimerManager manager, ModuleBase module) {
      super(module, THREAD_NAME);
      this.manager = manager;
      stopped = false;
      sleeping = false;
      elapsed = 0;
   }

   protected void doRun() {
      // Starting at 0 makes the first wait(0) block until notified. It also keeps blocking
      // whenever the queue is empty.
      long timeAtFire = 0;
      setPriority(Thread.MAX_PRIORITY);
      while (true) {
         waitFor(timeAtFire);
         if (!isRunning()) {
            break;
         }
         SystemTimer next = null;
         boolean fireNow;
         //Fire every due timer, then sleep until the next one is due (or, with the queue empty,
         //until woken).
         do {
            fireNow = false;
            timeAtFire = 0;
            synchronized (TimerManager.getTimerThread(manager)) {
               next = (SystemTimer)TimerManager.getTimerStore(manager).first();
               if (next != null) {
                  timeAtFire = next.getRemainingTime();
                  if (timeAtFire <= 0) {
                     fireNow = true;
                     TimerManager.getTimerStore(manager).removeFirst();
                  }
                  else if (timeAtFire < 10) {
                     timeAtFire = 10;
                  }
               }
            }
            // The callback runs outside the lock, so other threads scheduling or cancelling are
            // not held up by it.
            if (fireNow) {
               next.fire();
            }
         }
         while (fireNow);
      }
   }

   protected void cleanup() {
      wakeUp();
   }

   /**
    * elapsed advances by the requested sleep, not by measured time. After an early wake, wakeUp()
    * has replaced sleepTime with the real drift.
    */
   private synchronized void waitFor(long timeInMS) {
      if (!stopped) {
         try {
            sleepStart = System.currentTimeMillis();
            sleepTime = timeInMS;
            sleeping = true;
            wait(timeInMS);
            elapsed += sleepTime;
            sleeping = false;
         }
         catch (InterruptedException ie1) {
            //Interrupted, wake early
            return;
         }
      }
      stopped = false;
   }

   /**
    * Setting sleepTime to the drift makes elapsed count only the part of the sleep actually spent.
    */
   private synchronized void wakeUp() {
      stopped = true;
      sleepTime = TimerManager.getDrift(manager);
      notify();
   }

   static boolean isSleeping(TimerThread t) {return t.sleeping;}
   static void wake(TimerThread t) {t.wakeUp();}
   static long getElapsed(TimerThread t) {return t.elapsed;}
   static long getSleepStart(TimerThread t) {return t.sleepStart;}
   static long getSleepTime(TimerThread t) {return t.sleepTime;}
}
