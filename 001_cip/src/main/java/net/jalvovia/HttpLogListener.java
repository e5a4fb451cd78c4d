/*
 * Passes each trace level it receives to HttpLogger.setLevel.
 */
package net.jalvovia;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class HttpLogListener
   implements TraceListener
{
   public void onTrace( LogLevel trace )
   {
      HttpLogger.setLevel( trace );
   }
}
