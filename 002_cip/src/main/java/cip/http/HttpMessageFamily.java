package cip.http;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family of the HttpListener calls: its proxy is HttpListenerMessenger, and
 * HttpMessageSink decodes its messages.
 */
public class HttpMessageFamily extends MessageFamily {
   private static final short TYPE_ID = 1027;

   HttpMessageFamily() {
   }

   public short getID() {
      return TYPE_ID;
   }

   public Proxy createProxy(MessageSink2 sink) {
      return new HttpListenerMessenger(sink);
   }
}
