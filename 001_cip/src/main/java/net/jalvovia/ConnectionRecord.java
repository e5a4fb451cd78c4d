/*
 * Pairs an HTTP client connection with the proxy that is told when the connection is cancelled,
 * and keeps a numeric state and a last-activity time. The constructor sets state 1 and stamps the
 * time. cancel() sets state 2, closes the connection and then calls the proxy's onCancelled, which
 * posts a timer message. Fields are read through static accessors that take the record.
 */
package net.jalvovia;

import cip.http.HttpClientConnection;

public final class ConnectionRecord
{
   //////////////////////////////////////////////////////////////////////////////
   //
   // Members
   //
   //////////////////////////////////////////////////////////////////////////////

   /* state */
   private int state;

   /* timestamp */
   private long lastActivity = 0;

   // Misc members
   private HttpProxy proxy;
   private HttpClientConnection connection;

   //////////////////////////////////////////////////////////////////////////////
   //
   // Housekeeping
   //
   //////////////////////////////////////////////////////////////////////////////
   public ConnectionRecord( HttpProxy proxy, HttpClientConnection connection )
   {
      this.proxy  = proxy;
      this.connection = connection;

      this.state = 1;
      // Stamping the time here means a new record never reports the initial 0 as its last
      // activity.
      this.touch();
   }

   //////////////////////////////////////////////////////////////////////////////
   //
   // Public Interface
   //
   //////////////////////////////////////////////////////////////////////////////

   /**
    * Touches the last activity time.
    */
   public void touch()
   {
      // Milliseconds from System.currentTimeMillis(); callers refresh it to mark the record as
      // still in use.
      lastActivity = System.currentTimeMillis();
   }

   /**
    * Cancels this operation.
    */
   public void cancel()
   {
      // The state changes before the connection is closed, and the proxy is told only after the
      // close returns.
      this.state = 2;
      connection.close();

      proxy.onCancelled();
   }

   //////////////////////////////////////////////////////////////////////////////
   //
   // Access methods
   //
   //////////////////////////////////////////////////////////////////////////////

   public static int getState( ConnectionRecord record ) { return record.state; }

   public static long getLastActivity( ConnectionRecord record ) { return record.lastActivity; }

   public static HttpClientConnection getConnection( ConnectionRecord record )
   {
      return record.connection;
   }

   public static HttpProxy getProxy( ConnectionRecord record ) { return record.proxy; }
}
