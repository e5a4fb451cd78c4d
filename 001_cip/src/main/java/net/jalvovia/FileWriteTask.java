/*
 * Writes this task's content to a scratchpad file and reports the outcome to the HTTP task
 * service. The constructor opens the file and finds the service. process() then writes, flushes,
 * closes and sends the given status, or sends status 0 and mode 3 on any failure.
 */
package net.jalvovia;

import app.io.PathResolver;
import app.io.SafeFileWriter;
import cip.push.ExecutionState;
import cip.system.SystemManager;

import java.io.IOException;

public final class FileWriteTask
   extends ExecutionState
{
   private SafeFileWriter file;
   private HttpService httpService;

   public FileWriteTask( int timestamp, String filename )
   {
      super( timestamp );

      try
      {
         // If opening fails, file is left null and process() reports the failure, so construction
         // itself does not throw.
         file = new SafeFileWriter( PathResolver.SCRATCHPAD_PREFIX + filename );
      } catch (IOException x)
      {
         file = null;
      }
      httpService = (HttpService) SystemManager.getService( serviceClass == null ? serviceClass = loadClass("cip.http.HttpTaskService") : serviceClass )
         .getInterface(serviceClass == null ? serviceClass = loadClass("cip.http.HttpTaskService") : serviceClass );
   }

   public void process( int requestId, 
   						int status, 
   						int mode)
   {
      if (file == null)
      {
         httpService.setStatus( requestId, 0, 3 );
      } else
      {
         try
         {
            file.write( getContent() );
            file.flush();
            file.close();

            httpService.setStatus( requestId, status, mode );
         } catch (IOException x)
         {
            // Closing after a failed write is best effort; its own IOException is ignored so that
            // the failure status is still sent.
            try
            {
               file.close();
            } catch (IOException y)
            {
            }
            httpService.setStatus( requestId, 0, 3 );
         }
      }
   }

   static Class serviceClass;

   static Class loadClass(String string) {
      try {
         return Class.forName(string);
      } catch (ClassNotFoundException x) {
         throw new NoClassDefFoundError(x.getMessage());
      }
   }
}
