/*
 * Describes the private media-manager message family: it reports its ID and wraps a sink in an
 * IMediaManagerPrivate$Proxy.
 */
package cip.mmgr;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Reports 2561, the same family ID as IMediaManagerMultiMedia$Family.
 */
public class IMediaManagerPrivate$Family extends MessageFamily {
   IMediaManagerPrivate$Family() {
   }

   public short getID() {
      return 2561;
   }

   public Proxy createProxy(MessageSink2 sink) {
      return new IMediaManagerPrivate$Proxy(sink);
   }
}
