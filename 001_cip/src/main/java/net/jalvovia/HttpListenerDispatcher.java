/*
 * Turns result-family messages from a sink into calls on an HttpResultListener. sinkMessage hands
 * each event to the static dispatch, which can also be called with any target. Events of other
 * families, or with IDs outside 0 to 3, are ignored.
 */
package net.jalvovia;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class HttpListenerDispatcher
   implements MessageSink2
{
   ////////////////////////////////////////////////////////////////////////////
   //
   // Members
   //
   ////////////////////////////////////////////////////////////////////////////

   private final HttpResultListener target;

   ////////////////////////////////////////////////////////////////////////////
   //
   // Housekeeping
   //
   ////////////////////////////////////////////////////////////////////////////

   public HttpListenerDispatcher( HttpResultListener target )
   {
      this.target = target;
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // MessageSink2 Implementation
   //
   ///////////////////////////////////////////////////////////////////////////

   public void sinkMessage(Event event)
   {
      dispatch( target, event );
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // Dispatch this massage to the indicated HttpResultListener target
   //
   ///////////////////////////////////////////////////////////////////////////

   public static void dispatch(HttpResultListener target, Event event)
   {
      // Families are matched by ID rather than by object, so any family with the same ID is
      // accepted.
      if (event.getFamily().getID() == HttpResultListener.RESULT_FAMILY.getID())
      {
         Message msg = (Message)event;

         // IDs 0 to 3 map to onFailure, onSuccess, onCancel and onAuthRequired; the casts assume
         // the sender put an Integer or an HttpClientResponse in the first parameter.
         switch (event.getID())
         {
            case 0:
               
               
               
               // The failure code arrives boxed and is unwrapped here; a null parameter would
               // throw NullPointerException.
               target.onFailure(((Integer)msg.getParam1()).intValue());
               break;
            case 1:
               target.onSuccess((HttpClientResponse) msg.getParam1());
               break;
            case 2:
               target.onCancel();
               break;
            case 3:
               target.onAuthRequired( (HttpClientResponse)msg.getParam1() );
               break;
         }
      }
   }
}
