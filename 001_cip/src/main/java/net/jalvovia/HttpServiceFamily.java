package net.jalvovia;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family of the HttpService calls: its proxy is HttpServiceProxy, and HttpTaskDispatcher
 * decodes its messages.
 */
public class HttpServiceFamily extends MessageFamily
{
   private static final short TYPE_ID = 1024;

   HttpServiceFamily()
   {
   }

   public short getID()
   {
      return TYPE_ID;
   }

   public Proxy createProxy(MessageSink2 sink)
   {
      return new HttpServiceProxy( sink );
   }
}
