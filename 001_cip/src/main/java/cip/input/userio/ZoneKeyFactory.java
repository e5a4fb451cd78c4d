package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This class represents a message family responsible for
 * mapping a message to its equivalent functional type of
 * <code>SoftKeyProxy</code>.
 *
 */
public class ZoneKeyFactory extends MessageFamily {

   /**
    * Constructs a ZoneKeyFactory object with no real impact.
    */

   ZoneKeyFactory() {
      // do nothing
   }

   /**
    * @see MessageFamily#getID
    */

   public short getID() {
      // ChannelListener uses this family. 1794 must stay distinct from the other userio family
      // IDs, because sinks match on it.
      return 1794;
   }

   /**
    * Create a proxy object belonging to the
    * <code>SoftKeyProxy</code> class.
    *
    * @param sink the sink on which to emit messages.
    * @return the proxy object.
    * @see MessageFamily#createProxy
    */

   public Proxy createProxy(MessageSink2 sink) {
      return new SoftKeyProxy(sink);
   }
}
