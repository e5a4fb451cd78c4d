package cip.http;

import net.jalvovia.HttpRequestQueue;

/**
 * The HTTP task's queue of native calls (HttpRequestQueue), as HttpTask names it.
 */
final class RequestQueue extends HttpRequestQueue {
   RequestQueue(HttpTask task) {
      super(task);
   }
}
