/*
 * Logs HTTP task messages under the "HttpClientTask" source, and each method checks its own
 * threshold first. logInfo writes a trace entry at DEBUG, logDebug a debug entry at INFO, and
 * logError a warning at WARN.
 */
package net.jalvovia;

import cip.logger.LogLevel;

public class HttpTaskLogger {
   static final String CLIENT_TRACE_CLASS = "device.trace.http.HttpClient";
   static final String SERVLET_TRACE_CLASS = "device.trace.http.MicroServletContainer";

   static final short CLIENT_TASK_TYPE = 0x400;
   static final short SERVLET_TASK_TYPE = 0x400;
   static final short PROXY_TASK_TYPE = 0x401;
   static final short PROXY_RESPONSE_TYPE = 0x402;

   /**
    * Private constructor, so the class is used only through its static methods.
    */
   private HttpTaskLogger() {
   }

   public static void logInfo( String aMessage ) {
   if ( HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ) ) {
   	  HttpLogger.traceLogger.logTrace( "HttpClientTask", "?", aMessage );
   }
   }

   public static void logDebug( String aMessage ) {
   if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
   	  HttpLogger.traceLogger.logDebug( "HttpClientTask", "?", aMessage );
   }
   }

   public static void logError( String aMessage ) {
   if ( HttpLogger.isLoggable( LogLevel.WARN_LEVEL ) ) {
   	  HttpLogger.traceLogger.logWarn( "HttpClientTask", "?", aMessage );
   }
   }
}
