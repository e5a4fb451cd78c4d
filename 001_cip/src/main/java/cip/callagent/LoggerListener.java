package cip.callagent;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Listens for trace level requests.
 */
class LoggerListener implements TraceListener
{
  public void onTrace( LogLevel level )
  {
    // Each trace request replaces the call agent's current debug level.
    CallAgentDebug.setTraceLevel( level );
  }//end onTrace 

}//end LoggerListener
