package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This class represents a message family responsible for
 * mapping a message to its equivalent functional type of
 * <code>Go4ButtonProxy</code>.
 *
 */
public class CallKeyFactory extends MessageFamily {

   /**
    * Constructs a CallKeyFactory object with no real impact.
    */

   CallKeyFactory() {
      // do nothing
   }

   /**
    * @see MessageFamily#getID
    */

   public short getID() {
      // UserIOSink matches messages on this family ID, so 1797 must stay distinct from the other
      // userio family IDs.
      return 1797;
   }

   /**
    * Create a proxy object belonging to the
    * <code>Go4ButtonProxy</code> class.
    *
    * @param sink the sink on which to emit messages.
    * @return the proxy object.
    * @see MessageFamily#createProxy
    */

   public Proxy createProxy(MessageSink2 sink) {
      return new Go4ButtonProxy(sink);
   }
}
