package cip.http;

import net.jalvovia.HttpMessage;

/**
 * A command queued to the HTTP task's HttpRequestQueue, as HttpTask builds it.
 */
final class HttpCommand extends HttpMessage {
   HttpCommand(short id, Object... params) {
      super(id, params);
   }
}
