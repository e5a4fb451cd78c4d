package app;

import cip.system.SystemTimer;
import cip.system.TimerListener;

/////////////////////////////////////////////////////////////////////////////
/**
 * Timer listener bound to an application request.
 **/

final class IdleTimerTask implements TimerListener
{
   //
   // Fields
   //
   final AppEntry request;
   /**
    * This class never assigns it; cancel() accepts a null timer.
    */
   SystemTimer timer;
   //
   // Class
   //
   private final ApplicationController owner;

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Creates an idle timer object and attaches it to the request.
    *
    * @param owner					The top-level object.
    * @param request				The request.
    **/

   IdleTimerTask (ApplicationController owner, AppEntry request)
   {
      this.owner = owner;
      this.request = request;
      // From here until cancel(), the request's getData() returns this task.
      request.setData (this);
   }

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Called from the scheduler when the timer expires.  Notifies the owner
    * while holding its lock.
    *
    * @param timer						The system timer.
    **/

   public void timerFired (SystemTimer timer)
   {
      // The owner is notified under the owner's lock, so the callback never runs at the same time
      // as other code holding that lock.
      synchronized (ApplicationController.lockOf (owner))
      {
         ApplicationController.timerFired (owner, this);
      }
   }

   ///////////////////////////////////////////////////////////////////////////

   public void timerCanceled (SystemTimer timer)
   {
      // Do nothing.
   }

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Stops the timer (if running) and detaches this object from its request.
    **/

   void cancel ()
   {
      // A timer that is no longer running is left in the field. The request is detached in either
      // case.
      if ( (timer != null) && timer.isRunning ())
      {
         timer.cancel ();
         timer = null;
      }

      request.setData (null);
   }
}
