/*
 * Wraps one ConnectionRecord that pairs a requestor's proxy with its client connection; the static
 * getters read the record of the session passed in, and markBusy and release act on this session's
 * own record.
 */
package cip.http;

import net.jalvovia.ConnectionRecord;
import net.jalvovia.HttpProxy;

/**
 * One client session slot of the HTTP task, kept in a ConnectionRecord.
 */
final class HttpSession {
   private final ConnectionRecord record;

   HttpSession(HttpRequestor requestor, HttpClientConnection connection) {
      // A requestor that is not an HttpProxy fails here with ClassCastException.
      record = new ConnectionRecord((HttpProxy) requestor, connection);
   }

   static int getState(HttpSession session) {
      return ConnectionRecord.getState(session.record);
   }

   static long getStartTime(HttpSession session) {
      return ConnectionRecord.getLastActivity(session.record);
   }

   static HttpClientConnection getConnection(HttpSession session) {
      return ConnectionRecord.getConnection(session.record);
   }

   static HttpRequestor getRequestor(HttpSession session) {
      return ConnectionRecord.getProxy(session.record);
   }

   void markBusy() {
      record.touch();
   }

   void release() {
      record.cancel();
   }
}
