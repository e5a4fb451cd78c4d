/*
 * Applies each trace level it is told of through LoggerBinding.setLevel.
 */
package cip.system;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class DefaultLogHandler implements TraceListener
{
   public void onTrace(LogLevel level)
   {
      LoggerBinding.setLevel(level);
   }
}
