/*
 * Service thread that puts the native HTTP server in mode 1 and starts it with 16 when it runs,
 * and in cleanup sets mode 0 before stopping it.
 */
package net.jalvovia;

import cip.http.NativeHttpTask;
import cip.system.ModuleBase;
import cip.system.ServiceThread;

public class HttpServerTask extends ServiceThread
{
   public HttpServerTask( ModuleBase module, String taskName )
   {
      super( module, taskName );
   }

   protected void doRun()
   {
      NativeHttpTask.changeHttpServerMode( 1 );
      NativeHttpTask.init( 16 );
   }

   protected void afterRun()
   {
   }

   protected boolean shouldRun()
   {
      return true;
   }

   protected void cleanup()
   {
      NativeHttpTask.changeHttpServerMode( 0 );
      NativeHttpTask.stop();
   }
}
