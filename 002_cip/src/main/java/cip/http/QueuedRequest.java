package cip.http;

/**
 * The request that waits while the current one of a connection finishes or is cancelled. The
 * connection argument is not stored.
 */
final class QueuedRequest {
   private String url;
   private int method;
   private HttpListenerMessenger listener;

   QueuedRequest(HttpClientConnection connection, String url, int method, HttpListenerMessenger listener) {
      this.url = url;
      this.method = method;
      this.listener = listener;
   }

   static String getUrl(QueuedRequest request) { return request.url; }

   static String setUrl(QueuedRequest request, String url) { return request.url = url; }

   static int getMethod(QueuedRequest request) { return request.method; }

   static int setMethod(QueuedRequest request, int method) { return request.method = method; }

   static HttpListenerMessenger getListener(QueuedRequest request) { return request.listener; }

   static HttpListenerMessenger setListener(QueuedRequest request, HttpListenerMessenger listener) { return request.listener = listener; }
}
