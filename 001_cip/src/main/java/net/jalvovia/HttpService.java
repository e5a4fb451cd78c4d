/*
 * Declares the one-way commands an HTTP task service accepts, none of which returns a result, and
 * the message family they travel in. HttpServiceProxy sends operations of the same names as
 * messages of HTTP_FAMILY.
 */
package net.jalvovia;

import cip.http.HttpClientResponse;
import cip.http.HttpClientConnection;
import cip.system.Listener;
import cip.system.MessageFamily;

public interface HttpService
   extends Listener
{
   int STATE_ON  = 1;
   int STATE_OFF = 0;

   /**
    * A single shared instance, created when the interface is initialised; HttpServiceProxy stamps
    * every message with it, so receivers can pick these messages out by family.
    */
   static final MessageFamily HTTP_FAMILY = new HttpServiceFamily();

   void setAuthenticationUrl( String url );
   void setWebAccessMode( int timeOutInSeconds );
   void setHostname( String userAgent );
   void setLanguageCode( String cookie );
   void setProxyServerUrl( String referer );
   void setAcceptCharset( String contentType );
   void setAcceptHeader( String scheme );
   void setCustomHttpHeaders( String method );
   void closeSession( int i );
   void cancelRequest( int timeOutInSeconds );
   void changeTos( int i );
   void setStatus( int status, int handlerState, int sessionType );
   void sendResponse( HttpClientResponse resp, int conId, int reponseCode, String user, String password );
   void setHeaders( int headerHandler, int flags, int errorCode, int errorState,
   							String[] name, String[] value );
   void startRequest(  HttpClientConnection con, int objectHandler,
   										int timeOutInSeconds, String redirectedUrl,
   										String host, int http2Handler,
   								    String appLevelHeaders );


}
