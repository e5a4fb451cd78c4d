/*
 * Routes HTTP-family messages to HttpTaskService methods chosen by message ID, unboxing Integer
 * parameters and casting the rest. The static dispatch does the work, so code holding only a
 * service can use it without building a dispatcher. sinkMessage just applies it to the wrapped
 * service.
 */
package net.jalvovia;

import cip.http.HttpClientResponse;
import cip.http.HttpTaskService;
import cip.http.HttpClientConnection;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Handles only events of the HTTP family from HttpTaskService; every other event passes through with no effect.
 */
public final class HttpTaskDispatcher implements MessageSink2 {
   private final HttpTaskService service;
	
   public HttpTaskDispatcher( HttpTaskService service ) {
   this.service = service;
   }

   /**
    * Uses the service given at construction for every event.
    */
   public void sinkMessage( Event aEvent ) {
	  HttpTaskDispatcher.dispatch( service, aEvent );
   }
   
   public static void dispatch( HttpTaskService service, Event aEvent ) {
   // Families are compared by numeric ID, not by identity, so any family object with the HTTP ID
   // matches.
   if ( aEvent.getFamily().getID() == HttpTaskService.HTTP_FAMILY.getID() ) {
   // An event in the HTTP family must be a Message, or this cast throws ClassCastException.
   Message httpMessage = (Message) aEvent;

   switch ( httpMessage.getID() ) {
   case 1:
   // Param7 is passed unchanged, including an empty string.
   service.startRequest(
		   (HttpClientConnection)httpMessage.getParam1(),
		   ((Integer)httpMessage.getParam2()).intValue(),
                   ((Integer)httpMessage.getParam3()).intValue(),
		   ((String)httpMessage.getParam4()),
		   ((String)httpMessage.getParam5()),
                   ((Integer)httpMessage.getParam6()).intValue(),
		   ((String)httpMessage.getParam7()) );
   break;

   case 4:
   service.sendResponse( 
		   (HttpClientResponse)httpMessage.getParam1(),
                   ((Integer)httpMessage.getParam2()).intValue(),
                   ((Integer)httpMessage.getParam3()).intValue(),
		   ((String)httpMessage.getParam4()),
		   ((String)httpMessage.getParam5()) );
   break;
   
   case 2:
   // Header names and values both come from the one NameValueArrays in param5.
   service.setHeaders(
     		   ((Integer)httpMessage.getParam1()).intValue(),
                   ((Integer)httpMessage.getParam2()).intValue(),
                   ((Integer)httpMessage.getParam3()).intValue(),
                   ((Integer)httpMessage.getParam4()).intValue(),
		   ((NameValueArrays)httpMessage.getParam5()).names,
		   ((NameValueArrays)httpMessage.getParam5()).values );
   break;
   
   case 9:
   service.setStatus(
                   ((Integer)httpMessage.getParam1()).intValue(),
                   ((Integer)httpMessage.getParam2()).intValue(),
        	   ((Integer)httpMessage.getParam3()).intValue() );
   break;

   case 7:
   service.setWebAccessMode( ((Integer)httpMessage.getParam1()).intValue() );
   break;
   
   case 8:
   service.cancelRequest( ((Integer)httpMessage.getParam1()).intValue() );
   break;
   
   case 5:
   service.setAuthenticationUrl( (String)httpMessage.getParam1() );
   break;
   
   case 6:
   service.setProxyServerUrl( (String)httpMessage.getParam1() );
   break;
   
   case 18:
   service.setHostname( (String)httpMessage.getParam1() );
   break;
   
   case 16:
   service.closeSession( ((Integer)httpMessage.getParam1()).intValue() );
   break;
   
   case 20:
   service.setAcceptCharset( (String)httpMessage.getParam1() );
   break;
   
   case 21:
   service.setLanguageCode( (String)httpMessage.getParam1() );
   break;
   
   case 22:
   service.setAcceptHeader( (String)httpMessage.getParam1() );
   break;
   
   case 23:
   service.setCustomHttpHeaders( (String)httpMessage.getParam1() );
   break;
   
   case 19:
   service.changeTos( ((Integer)httpMessage.getParam1()).intValue() );
   break;
   
   // IDs without a case, such as 0, 3 and 10 through 15, are logged as warnings and otherwise
   // ignored.
   default:
   HttpTaskLogger.logError( "Unrecognized IHttpTask type: " + String.valueOf( httpMessage.getID() ) );
   } // switch
   } // if
   }
}
