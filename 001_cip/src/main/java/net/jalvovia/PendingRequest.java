/*
 * Holds the URL, timeout and listener of a request that HttpClientConnection keeps while another
 * is in flight; the connection argument is not stored. Static getters read the fields, and static
 * setters assign and return the new value, so a queued entry can be overwritten in place.
 */
package net.jalvovia;

import cip.http.HttpClientConnection;

class PendingRequest
{
   /* URL */
   private String url;

   private int timeout;

   /* Misc members */
   private HttpResultListener listener;

   PendingRequest( HttpClientConnection connection, String url, int params, HttpResultListener listener )
   {
      this.url = url;
      this.timeout = params;

      this.listener = listener;
   }

   static String getUrl( PendingRequest request ) { return request.url; }

   static String setUrl( PendingRequest request, String value ) { return request.url = value; }

   static int setTimeout( PendingRequest request, int value ) { return request.timeout = value; }

   static HttpResultListener setListener(PendingRequest request, HttpResultListener value) { return request.listener = value; }
 
   static int getTimeout( PendingRequest request ) { return request.timeout; }

   static HttpResultListener getListener( PendingRequest request ) { return request.listener; }
 
}
