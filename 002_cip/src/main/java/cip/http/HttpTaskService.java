package cip.http;

import cip.system.MessageFamily;
import cip.system.ServiceInterface;
import net.jalvovia.HttpService;

/**
 * The HTTP task service (net.jalvovia.HttpService) under the name the HTTP files use, with the
 * 002 names of its calls.
 */
public interface HttpTaskService extends HttpService, ServiceInterface {
   MessageFamily QUEUE_KEY = HTTP_FAMILY;

   default void finishResponse(int requestId, int status, int mode) {
      setStatus(requestId, status, mode);
   }

   default void finishResponseWithHeaders(int requestId, int mode, int timeout, int status, String[] names, String[] values) {
      setHeaders(requestId, mode, timeout, status, names, values);
   }

   default void sendCredentials(HttpClientResponse resp, int conId, int code, String user, String password) {
      sendResponse(resp, conId, code, user, password);
   }
}
