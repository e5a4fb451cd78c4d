package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This class represents a message family responsible for
 * mapping a message to its equivalent functional type of
 * <code>CharKeyProxy</code>.
 *
 */
public class TransferKeyFactory extends MessageFamily {

   /**
    * Constructs a TransferKeyFactory object with no real impact.
    */

   TransferKeyFactory() {
      // do nothing
   }

   /**
    * @see MessageFamily#getID
    */

   public short getID() {
      // CharInputListener uses this family. 1800 must stay distinct from the other userio family
      // IDs, because sinks match on it.
      return 1800;
   }

   /**
    * Create a proxy object belonging to the
    * <code>CharKeyProxy</code> class.
    *
    * @param sink the sink on which to emit messages.
    * @return the proxy object.
    * @see MessageFamily#createProxy
    */

   public Proxy createProxy(MessageSink2 sink) {
      return new CharKeyProxy(sink);
   }
}
