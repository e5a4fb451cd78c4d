/*
 * Acts on the HTTP task service only by sending messages: each method wraps its arguments in a
 * Message of HttpService.HTTP_FAMILY with one of the MSG_ IDs and passes it to the sink given at
 * construction. Int arguments are boxed as Integer and appear in parameter order. Nothing is done
 * locally and nothing is returned, so the receiver must read IDs and parameter order exactly as
 * they are posted here.
 */
package net.jalvovia;

import cip.http.HttpClientResponse;
import cip.http.HttpClientConnection;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class HttpServiceProxy
   extends Proxy
   implements cip.http.HttpTaskService
{
   /**
    * Each ID must be distinct and must match what the receiver decodes; the values are not
    * consecutive, so check the whole list before adding one.
    */
   private static final short MSG_START_REQUEST = 1;
   private static final short MSG_SET_HEADERS = 2;
   private static final short MSG_SEND_RESPONSE = 4;
   private static final short MSG_SET_CONTENT_TYPE = 20;
   private static final short MSG_SET_METHOD = 23;
   private static final short MSG_SET_MAX_REDIRECTS = 16;
   private static final short MSG_SET_CONNECT_TIMEOUT = 8;
   private static final short MSG_SET_STATUS = 9;
   private static final short MSG_SET_KEEP_ALIVE = 19;
   private static final short MSG_CLOSE = 17;
   private static final short MSG_SET_URL = 5;
   private static final short MSG_SET_TIMEOUT = 7;
   private static final short MSG_SET_USER_AGENT = 18;
   private static final short MSG_SET_COOKIE = 21;
   private static final short MSG_SET_REFERER = 6;
   private static final short MSG_SET_AUTH_SCHEME = 22;

   //
   // Housekeeping
   //
   public HttpServiceProxy( MessageSink2 sink )
   {
      super( sink );
   }


   public void setHostname(String userAgent)
   {
    // Sends ID 18 (MSG_SET_USER_AGENT) with the string as its only parameter.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,
        this,MSG_SET_USER_AGENT,userAgent));
   }

   public void setLanguageCode(String cookie)
   {
    // Sends ID 21 (MSG_SET_COOKIE) with the string.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,
        this,MSG_SET_COOKIE,cookie));
   }

   public void setProxyServerUrl(String referer)
   {
    // Sends ID 6 (MSG_SET_REFERER) with the string.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,
        this,MSG_SET_REFERER,referer));
   }

   
   
   /* 
    * @see net.jalvovia.HttpService#setAcceptHeader(java.lang.String)
    */
   public void setAcceptHeader(String scheme)
   {
    // Sends ID 22 (MSG_SET_AUTH_SCHEME) with the string.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,
        this,MSG_SET_AUTH_SCHEME,scheme));
   }

   /*
    * @see net.jalvovia.HttpService#setAuthenticationUrl(java.lang.String)
    */
   public void setAuthenticationUrl(String url)
   {
    // Sends ID 5 (MSG_SET_URL) with the URL.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this,MSG_SET_URL,url));  
   }

   /*
    * @see net.jalvovia.HttpService#setWebAccessMode(int)
    */
   public void setWebAccessMode(int seconds)
   {
    // Sends ID 7 (MSG_SET_TIMEOUT) with the seconds boxed.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this,MSG_SET_TIMEOUT,new Integer(seconds)));   
   }

   /*
    * @see net.jalvovia.HttpService#setCustomHttpHeaders(java.lang.String)
    */
   public void setCustomHttpHeaders(String method)
   {
    // Sends ID 23 (MSG_SET_METHOD) with the string.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this,MSG_SET_METHOD,method));
   }

   /*
    * @see net.jalvovia.HttpService#closeSession(int)
    */
   public void closeSession( int i )
   {
    // Sends ID 16 (MSG_SET_MAX_REDIRECTS) with the value boxed.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this,MSG_SET_MAX_REDIRECTS,new Integer(i)));
   }

   //
   // Sets the connect timeout of the handler
   //
   public void cancelRequest(int seconds)
   {
    // Sends ID 8 (MSG_SET_CONNECT_TIMEOUT) with the seconds boxed.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this,MSG_SET_CONNECT_TIMEOUT,new Integer(seconds))); 
   }

   //
   // Sets the content type of the specified handler
   //
   public void setAcceptCharset(String contentType)
   {
    // Sends ID 20 (MSG_SET_CONTENT_TYPE) with the string.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this,MSG_SET_CONTENT_TYPE,contentType));   
   }

   //
   // Starts an HTTP request with the specified session
   // id, open parameters, URL suffix and headers
   //
   public void startRequest(HttpClientConnection con,
                            int objectHandler,
                            int timeOutInSeconds,
                            String url,
                            String host,
                            int http2Handler,
                            String appLevelHeaders)
                            {
    // ID 1 with seven parameters in this order: connection, handler, timeout, URL, host, second
    // handler and header string; the three ints are boxed.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this, MSG_START_REQUEST,con,new Integer(objectHandler),new Integer(timeOutInSeconds),url,host,new Integer(http2Handler),appLevelHeaders));
   }

   //
   // Sets HTTP headers
   //
   public void setHeaders( int requestId,
                           int status,
                           int mode,
                           int timeOutInSeconds,
                           String[] name,
                           String[] value)
   {
    // ID 2; the name and value arrays travel together as one NameValueArrays, which copies them,
    // so the caller may reuse its arrays once this returns.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY, this, MSG_SET_HEADERS, new Integer(requestId), new Integer(status), new Integer(mode), new Integer(timeOutInSeconds), new NameValueArrays(name,value)));
   }

   //
   // Sends back an HTTP response
   //
   public void sendResponse( HttpClientResponse resp,
                             int conId,
                             int reponseCode,
                             String user,
                             String password )
   {
    // ID 4 with the response, the boxed connection id and code, then the user and password as
    // given.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this, MSG_SEND_RESPONSE,resp, new Integer(conId), new Integer(reponseCode), user, password));
   }

   //
   // Sets the status of the given object handler
   //
   public void setStatus( int requestId, int status, int mode )
   {
    // ID 9 with all three ints boxed.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this, MSG_SET_STATUS, new Integer(requestId), new Integer(status),new Integer(mode)));
   }

   //
   // Sets the keep-alive value
   //
   public void changeTos( int s )
   {
    // ID 19 (MSG_SET_KEEP_ALIVE) with the value boxed.
    getSink().sinkMessage(new Message(HttpService.HTTP_FAMILY,this, MSG_SET_KEEP_ALIVE, new Integer(s)));
   }
}
