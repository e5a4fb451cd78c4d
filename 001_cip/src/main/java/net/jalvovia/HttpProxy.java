/*
 * Turns an onCancelled() call into a timer-family message posted to its sink, so the listener runs
 * wherever that sink is drained. HttpProxyDispatcher turns the message back into onCancelled.
 */
package net.jalvovia;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class HttpProxy
   extends Proxy
   implements cip.http.HttpClientProxy
{
   /**
    * Must equal the case HttpProxyDispatcher maps to onCancelled(), which is 0.
    */
   private static final short TIMEOUT_SIGNAL = 0;

   //////////////////////////////////////////////////////////////////////////////
   //
   // Housekeeping
   //
   //////////////////////////////////////////////////////////////////////////////

   public HttpProxy( MessageSink2 sink )
   {
      super( sink );
   }

   ////////////////////////////////////////////////////////////////////////////
   //
   // Interface HttpTimerListener
   //
   //////////////////////////////////////////////////////////////////////////////

   /**
    * @see HttpTimerListener#onCancelled
    */
   public void onCancelled()
   {
      // The message carries only the family, this proxy as sender, and the signal ID.
      getSink().sinkMessage( new Message(
         TIMER_FAMILY, this, TIMEOUT_SIGNAL ) );
   }
}
