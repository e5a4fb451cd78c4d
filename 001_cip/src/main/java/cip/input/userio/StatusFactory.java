package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This class represents a message family responsible for
 * mapping a message to its equivalent functional type of
 * <code>TrunkKeyProxy</code>.
 *
 */
public class StatusFactory extends MessageFamily {

   /**
    * Constructs a StatusFactory object with no real impact.
    */

   StatusFactory() {
      // do nothing
   }

   /**
    * @see MessageFamily#getID
    */

   public short getID() {
      // TrunkKeyListener uses this family. 1798 must stay distinct from the other userio family
      // IDs, because sinks match on it.
      return 1798;
   }

   /**
    * Create a proxy object belonging to the
    * <code>TrunkKeyProxy</code> class.
    *
    * @param sink the sink on which to emit messages.
    * @return the proxy object.
    * @see MessageFamily#createProxy
    */

   public Proxy createProxy(MessageSink2 sink) {
      return new TrunkKeyProxy(sink);
   }
}
