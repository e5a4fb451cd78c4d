package net.jalvovia;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface HttpTimerListener
   extends Listener
{
   /**
    * Its id is HttpServiceFactory's TYPE_ID, and the dispatchers compare by that id.
    */
   static final MessageFamily TIMER_FAMILY = new HttpServiceFactory();

   ///////////////////////////////////////////////////////////////////////////
   //
   // Notifies the listener that the operation has timmed out
   //
   ///////////////////////////////////////////////////////////////////////////

   public void onCancelled();
}
