/*
 * Describes the multimedia message family: it reports the family ID and builds the proxy that
 * sends calls on this interface to a sink.
 */
package cip.mmgr;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Reports family ID 2561, the same as IMediaManagerPrivate$Family.
 */
public class IMediaManagerMultiMedia$Family extends MessageFamily {
   IMediaManagerMultiMedia$Family() {
   }

   public short getID() {
      return 2561;
   }

   public Proxy createProxy(MessageSink2 sink) {
      return new IMediaManagerMultiMedia$Proxy(sink);
   }
}
