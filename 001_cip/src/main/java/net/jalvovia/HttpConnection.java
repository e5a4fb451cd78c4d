/*
 * Collects the outcome of one HTTP request, identified by requestId, and reports it to
 * HttpTaskService when the work ends. Callers set mode, timeout and status, and may write the body
 * into a scratchpad file through getWriter. finish then closes the output and sends those values
 * plus any custom headers via setHeaders. close sends fixed values instead. If suspend is called
 * before finish, that finish only resets the state and sends nothing.
 */
package net.jalvovia;

import cip.http.HttpTaskService;
import app.io.PathResolver;
import app.io.SafeFileWriter;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.system.SystemManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class HttpConnection {
   /**
    * 0 is the normal state; 1, set by suspend, makes the next finish only clear the flag.
    */
   private int state = 0;

   private int requestId;
   private String fileName;
   private HttpRequest request;
   private int status;
   private int mode;
   private int timeout;
   private Vector customHeaders;
   private FileOutputStream outputStream;
   private SafeFileWriter writer;
   private HttpTaskService httpTask;

   public HttpConnection( int aRequestId, String aFileName, HttpRequest aHttpRequest ) {
      requestId = aRequestId;
      fileName = aFileName;
      request = aHttpRequest;
      status = 0;
      // Defaults that finish sends unless the setters change them first.
      timeout = 6;
      mode = 0;
      outputStream = null;
      writer = null;
      customHeaders = null;
      // Looks up the HttpTaskService interface, loading its Class once and caching it in the
      // static httpTaskClass for later instances.
      httpTask = (HttpTaskService) SystemManager.getService( httpTaskClass == null ? ( httpTaskClass = HttpConnection.loadClass( "cip.http.HttpTaskService" ) ) : httpTaskClass ).getInterface( httpTaskClass == null ? ( httpTaskClass = HttpConnection.loadClass( "cip.http.HttpTaskService" ) ) : httpTaskClass );
   }
   
   public void finish() {
      String[] names = null;
      String[] values = null;
      
      // A suspended connection reports nothing on this call and is back in state 0 for the next
      // call.
      if ( state == 1 ) {
         state = 0;
         return;
      }

      if ( outputStream != null ) {
         try {
            outputStream.close();
         }
         catch( java.io.IOException ioe ) {
            // A failed close only drops the reference; the exception is not reported.
            outputStream = null;
         }
      }
      if ( writer != null ) {
         try {
            writer.close();
         }
         catch( java.io.IOException ioe ) {
            writer = null;
         }
      }
      // Copies each NameValuePair into names and values at the same index; with no custom headers
      // both arrays stay null.
      if ( customHeaders != null ) {
   	     int size = customHeaders.size(); 
   	     
          names  = new String[size];
          values = new String[size];
          for ( int i = 0; i < size; i++ ) {
   	         names[i] = ((NameValuePair)customHeaders.elementAt( i )).getName(); 
   	         values[i] = ((NameValuePair)customHeaders.elementAt( i )).getValue(); 
          }
      }
      httpTask.setHeaders( requestId, mode, timeout, status, names, values );
   }
   public void close() {
      if ( outputStream != null ) {
         try {
            outputStream.close();
         }
         catch( java.io.IOException ioe ) {
            outputStream = null;
         }
      }
      if ( writer != null ) {
         try {
            writer.close();
         }
         catch( java.io.IOException ioe ) {
            writer = null;
         }
      }
      // Passes 0 and 6 after the request id, ignoring the mode, timeout and status fields that
      // finish would send.
      httpTask.setStatus( requestId, 0, 6 );
   }
   public void setMode( int aMode ) {
      mode = aMode;
   }
   public void setTimeout( int aTimeout ) {
      timeout = aTimeout;
   }
   public void setStatus( int aStatus ) {
      status = aStatus;
   }
   
   /**
    * Returns the single writer for this connection, creating it on first use in the scratchpad
    * under fileName, and returns null when a raw output stream is already open. The charset is
    * UTF-8 if the unicode-support property is true; otherwise it is the user locale charset
    * property. If a property lookup or the file open fails, the error is logged, writer stays
    * null, and null is returned.
    */
   public SafeFileWriter getWriter() {
      if ( outputStream != null ) {
         if ( HttpLogger.isLoggable( LogLevel.CRIT_LEVEL ) ) {
            HttpLogger.traceLogger.logFatal( getClass().getName(), "?", "OutputStream already opend. Cannot open FileWriter too" );
         }
         return null;
      }
      if ( writer != null ) {
         return writer;
      }
      BooleanProperty flag = (BooleanProperty)SystemManager.getPropertyManager().getProperty( "device.callagent.unicodesupported" );
      try {
         if ( flag.getValue() ) {
            writer = new SafeFileWriter( PathResolver.SCRATCHPAD_PREFIX + fileName, "utf-8" );
         } 
         else {
            StringProperty sp = (StringProperty)Property.getProperty( "device.settings.config.localization.userlocale.charset" );
            if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
               HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "RNAME: " + fileName + " locale: " + sp.getValue() );
            }  
            writer = new SafeFileWriter( PathResolver.SCRATCHPAD_PREFIX + fileName, sp.getValue() );
         }
      }
      catch ( PropertyException pe ) {
         if ( HttpLogger.isLoggable( LogLevel.WARN_LEVEL ) ) {
            HttpLogger.traceLogger.logWarn( getClass().getName(), "?", "Failed to get property: device.settings.config.localization.userlocale.charset" );
         }
      }
      catch ( FileNotFoundException e) {
         if ( HttpLogger.isLoggable( LogLevel.CRIT_LEVEL ) ) {
            HttpLogger.traceLogger.logFatal( getClass().getName(), "?", "exception: " + e ); 
         }
      }
      catch ( IOException e ) {
         if ( HttpLogger.isLoggable( LogLevel.WARN_LEVEL ) ) {
            HttpLogger.traceLogger.logException( e );
         }   	  
      }
      return writer;
   }
   /**
    * Reachable from HttpRequest.cancel, which calls it; the effect shows only on the next finish.
    */
   protected void suspend() {
       state = 1;
   }
   static Class httpTaskClass;

   /**
    * Turns a missing class into NoClassDefFoundError, an Error, so callers need no
    * checked-exception handling.
    */
   static Class loadClass( String className ) {
   Class theClass = null;

   try {
   theClass = Class.forName( className );
   }
   catch ( ClassNotFoundException cnfe ) {
   throw new NoClassDefFoundError( cnfe.getMessage() );
   }

   return theClass;
   }
}
