/*
 * Message family with ID 1026 whose createProxy wraps the given sink in an HttpProxy.
 */
package net.jalvovia;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class HttpServiceFactory
   extends MessageFamily
{
   private static final short TYPE_ID = 1026;

   HttpServiceFactory()
   {
   }

   public short getID()
   {
      return TYPE_ID;
   }

   public Proxy createProxy(MessageSink2 sink)
   {
      return new HttpProxy( sink );
   }
}
