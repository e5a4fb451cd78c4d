/*
 * Takes timer-family messages from a sink and turns message ID 0 back into onCancelled() on the
 * HttpTimerListener it was built with, the reverse of what HttpProxy posts. The work is done in
 * the static dispatch, so it can be used without an instance.
 */
package net.jalvovia;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class HttpProxyDispatcher
   implements MessageSink2
{
   ////////////////////////////////////////////////////////////////////////////
   //
   // Members
   //
   ////////////////////////////////////////////////////////////////////////////

   private final HttpTimerListener target;

   ////////////////////////////////////////////////////////////////////////////
   //
   // Housekeeping
   //
   ////////////////////////////////////////////////////////////////////////////

   public HttpProxyDispatcher( HttpTimerListener target )
   {
      this.target = target;
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // MessageSink2 Implementation
   //
   ///////////////////////////////////////////////////////////////////////////

   public void sinkMessage( Event event )
   {
      dispatch( target, event );
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // Dispatch this massage to the indicated HttpTimerListener target
   //
   ///////////////////////////////////////////////////////////////////////////

   public static void dispatch( HttpTimerListener target, Event event )
   {
      // Only the family ID is compared; messages of other families pass through with no effect.
      if (event.getFamily().getID() == HttpTimerListener.TIMER_FAMILY.getID())
      {
         // The cast assumes every event in this family is a Message, and any ID other than 0 is
         // ignored.
         switch (((Message)event).getID())
         {
            case 0:
               target.onCancelled();
               break;
         }
      }
   }
}
