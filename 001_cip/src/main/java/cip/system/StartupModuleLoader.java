/*
 * Runs a thread that initialises SystemManager and then waits on its state latch. It acts when the
 * system state becomes upgrading, restarting, loading error or shutting down, as the log keys name
 * them. For each of these it logs the state, raises itself to maximum priority and hands control
 * to the matching SystemManager handler, after which the thread ends.
 */
package cip.system;

final class StartupModuleLoader extends ServiceThread
{
   StartupModuleLoader()
   {
      super(null, "Startup Module Loader");
   }

   protected void doRun()
   {
      SystemManager.initialize();                //init the system manager
      // Priority is lowered only after initialize, so initialisation runs at the priority the
      // thread started with.
      setPriority(Thread.MIN_PRIORITY);
      do
      {
         SystemManager.getStateLatch().await();  //wait until system state changes
         // Any other state value, for example 3, matches none of these checks and loops back to
         // wait on the latch again.
         if (SystemManager.getSystemStateProperty().getValue() == 1)
         {
            SystemManager.logInfo("SYSTEM_UPGRADING");
            setPriority(Thread.MAX_PRIORITY);
            SystemManager.handleUpgrade();
            return;                              //end this thread
         }
         if (SystemManager.getSystemStateProperty().getValue() == 2)
         {
            SystemManager.logInfo("SYSTEM_RESTARTING");
            setPriority(Thread.MAX_PRIORITY);
            SystemManager.handleRestart();
            return;                              //end this thread
         }
         if (SystemManager.getSystemStateProperty().getValue() == 5)
         {
            SystemManager.logInfo("SYSTEM_LOADING_ERROR");
            setPriority(Thread.MAX_PRIORITY);
            SystemManager.handleStartupError();
            // break here ends doRun just as return does above, since nothing follows the loop.
            break;                               //end this thread
         }
         if (SystemManager.getSystemStateProperty().getValue() == 6)
         {
            SystemManager.logInfo("SYSTEM_SHUTTING_DOWN");
            setPriority(Thread.MAX_PRIORITY);
            SystemManager.handleShutdown();
            break;                              //end this thread
         }
      }
      while (true);                             //while system state machine is active...
   }

   protected void cleanup() {}                  //no cleanup necessary
}
