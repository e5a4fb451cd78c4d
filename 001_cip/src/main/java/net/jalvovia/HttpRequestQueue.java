/*
 * Passes HTTP task commands through a MessageSink built with this object as its handler. enqueue
 * hands an HttpMessage to that sink, and sinkMessage turns each delivered message's ID and
 * parameters into one call, either on the HttpTask or on a static NativeHttpTask method. Each
 * branch logs the command name with the current thread, which shows the thread doing the work.
 */
package net.jalvovia;

import cip.http.NativeHttpTask;
import cip.http.HttpTask;
import cip.http.HttpClientResponse;
import cip.http.HttpClientConnection;
import cip.system.Event;
import cip.system.MessageSink;
import cip.system.MessageSink2;

public class HttpRequestQueue implements MessageSink2 {
   protected MessageSink queue;
   /**
    * Target of the commands that are not static; fixed at construction.
    */
   private final HttpTask httpTask;

   public HttpRequestQueue( HttpTask aHttpTask ) {
      httpTask = aHttpTask;
      queue = new MessageSink( aHttpTask, "HttpQueue", this, 5, 5, true );
   }

   /**
    * Every event must be an HttpMessage, or the cast throws ClassCastException. Each branch casts
    * its parameters to fixed types, so a message must carry exactly those types.
    */
   public void sinkMessage( Event aEvent ) {
   HttpMessage msg = (HttpMessage) aEvent;

      if ( msg.getID() == 0 ) {
          HttpTaskLogger.logDebug("UPDATE_SERVLET_TYPE: " + Thread.currentThread());
          // Passes the Integer objects without unboxing; header names and values both come from
          // the one NameValueArrays in param5.
          NativeHttpTask.updateServletRequest(
      		   (Integer)msg.getParam1(),
                   (Integer)msg.getParam2(),
                   (Integer)msg.getParam3(),
                   (Integer)msg.getParam4(),
        ((NameValueArrays)msg.getParam5()).names,
        ((NameValueArrays)msg.getParam5()).values );

      }
      else if ( msg.getID() == 1 ) {
          HttpTaskLogger.logDebug("MAKE_REQUEST_TYPE: " + Thread.currentThread());
          // Unboxes the integer parameters; param7 must be non-null, and an empty string is turned
          // into null before reaching makeRequest.
          httpTask.makeRequest( 
       (HttpClientConnection)msg.getParam1(),
        ((Integer)msg.getParam2()).intValue(),
        ((Integer)msg.getParam3()).intValue(),
        ( String )msg.getParam4(),
        ( String )msg.getParam5(),
        ((Integer)msg.getParam6()).intValue(),
        ( ( String )msg.getParam7() ).equals( "" ) ? null : ( String )msg.getParam7() );
      }
      else if ( msg.getID() == 2 ) {
          HttpTaskLogger.logDebug("AUTH_REQUEST_TYPE: " + Thread.currentThread());
            // Param1 is passed on as a plain Object, without a cast.
            NativeHttpTask.doAuthentication( 
        msg.getParam1(),
        (Integer)msg.getParam2(),
        (Integer)msg.getParam3(),
        ( String )msg.getParam4(),
        ( String )msg.getParam5() );
      }

      else if ( msg.getID() == 4 ) {
    	  HttpTaskLogger.logDebug("CUSTOM_HEADER_REQUEST_TYPE: " + Thread.currentThread());
   		  NativeHttpTask.setCustomHttpHeaders( (String)msg.getParam1() );
      }
      
      else if ( msg.getID() == 5 ) {
    	  HttpTaskLogger.logDebug("ACCEPT_HEADER_REQUEST_TYPE: " + Thread.currentThread());
   		  NativeHttpTask.setAcceptHeader( (String)msg.getParam1() );
      }
      
      else if ( msg.getID() == 6 ) {
    	  HttpTaskLogger.logDebug("CLOSE_CONNECTION_REQUEST_TYPE: " + Thread.currentThread());
          // Goes to the HttpTask instance, as do IDs 1 and 10; every other handled ID calls a
          // static NativeHttpTask method.
          httpTask.closeConnection( 
         ((Integer)msg.getParam1()).intValue() );
      }

      else if ( msg.getID() == 7 ) {
    	  HttpTaskLogger.logDebug("CANCEL_REQUEST_TYPE: " + Thread.currentThread());
      	  NativeHttpTask.cancelRequestFromHttp(
      		(Integer)msg.getParam1() );
      }
      
      else if ( msg.getID() == 8 ) {
    	  HttpTaskLogger.logDebug("UPDATE_CGI_TYPE: " + Thread.currentThread());
    	  NativeHttpTask.updateCgiRequest(
      		(Integer)msg.getParam1(),
      		(Integer)msg.getParam2(),
                   (Integer)msg.getParam3() );
      }
      
      else if ( msg.getID() == 9 ) {
    	  HttpTaskLogger.logDebug("CHANGE_TOS_TYPE: " + Thread.currentThread());
      	  NativeHttpTask.changeTos(
              (Integer)msg.getParam1() );
      }
      
      else if ( msg.getID() == 10 ) {
          HttpTaskLogger.logDebug("REQUEST_DONE_TYPE: " + Thread.currentThread());
          httpTask.requestDone( (HttpClientResponse)msg.getParam1() );
      }
      
      else if ( msg.getID() == 12 ) {
          HttpTaskLogger.logDebug("CHANGE_SERVER_MODE: " + Thread.currentThread());
          NativeHttpTask.changeHttpServerMode( (Integer)msg.getParam1() );
      }
      
      else if ( msg.getID() == 11 ) {
    	  HttpTaskLogger.logDebug("UPDATE_USER_LOCALE_CHARSET: " + Thread.currentThread());
          NativeHttpTask.updateUserLocaleCharSet( ((String)msg.getParam1()) );
      }
      
      else if ( msg.getID() == 16 ) {
    	  HttpTaskLogger.logDebug("UPDATE_MAC_ID: " + Thread.currentThread());
          NativeHttpTask.updateMacId( ((String)msg.getParam1()) );
      }
      else if ( msg.getID() == 13 ) {
    	  HttpTaskLogger.logDebug("UPDATE_AUTH_URL: " + Thread.currentThread());
          NativeHttpTask.updateAuthenticationURL( ((String)msg.getParam1()) );
      }
      else if ( msg.getID() == 14 ) {
    	  // Only this branch puts the parameter, the proxy URL, in the log line.
    	  HttpTaskLogger.logDebug("UPDATE_PROXY_URL: " + msg.getParam1() + " " + Thread.currentThread());
          NativeHttpTask.updateProxyServerURL( ((String)msg.getParam1()) );
      }
      else if ( msg.getID() == 15 ) {
    	  HttpTaskLogger.logDebug("UPDATE_LANG_CODE: " + Thread.currentThread());
          NativeHttpTask.updateUserLocaleLangCode( ((String)msg.getParam1()) );
      }
      else if ( msg.getID() == 17 ) {
    	  HttpTaskLogger.logDebug("ON_FULLY_REGISTERED: " + Thread.currentThread());
      	  NativeHttpTask.onFullyRegistered();
      }
      else {
    	  // Logged as a warning through logError; ID 3, negative IDs and IDs above 17 end here.
    	  HttpTaskLogger.logError( "Unrecognized HttpTask type: " + String.valueOf( msg.getID() ) );
      }
   }

   /**
    * Does not call sinkMessage itself; delivery is left to the internal MessageSink.
    */
   public void enqueue( HttpMessage message ) {

       queue.sinkMessage( message );
   }
}
