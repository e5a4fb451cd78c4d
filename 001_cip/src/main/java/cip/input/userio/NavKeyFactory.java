package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This class represents a message family responsible for
 * mapping a message to its equivalent functional type of
 * <code>NavKeyProxy</code>.
 *
 */
public class NavKeyFactory extends MessageFamily {

   /**
    * Constructs a NavKeyFactory object with no real impact.
    */

   NavKeyFactory() {
      // do nothing
   }

   /**
    * @see MessageFamily#getID
    */

   public short getID() {
      // Sinks pick their messages by comparing this family ID, so 1795 must stay distinct from the
      // other userio family IDs.
      return 1795;
   }

   /**
    * Create a proxy object belonging to the
    * <code>NavKeyProxy</code> class.
    *
    * @param sink the sink on which to emit messages.
    * @return the proxy object.
    * @see MessageFamily#createProxy
    */

   public Proxy createProxy(MessageSink2 sink) {
      return new NavKeyProxy(sink);
   }
}
