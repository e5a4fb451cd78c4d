package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This class represents a message family responsible for
 * mapping a message to its equivalent functional type of
 * <code>LineKeyProxy</code>.
 *
 */
public class LineKeyFactory extends MessageFamily {

   /**
    * Constructs a LineKeyFactory object with no real impact.
    */

   LineKeyFactory() {
      // do nothing
   }

   /**
    * @see MessageFamily#getID
    */

   public short getID() {
      // Sinks pick their messages by comparing this family ID, so 1793 must stay distinct from the
      // other userio family IDs.
      return 1793;
   }

   /**
    * Create a proxy object belonging to the
    * <code>LineKeyProxy</code> class.
    *
    * @param sink the sink on which to emit messages.
    * @return the proxy object.
    * @see MessageFamily#createProxy
    */

   public Proxy createProxy(MessageSink2 sink) {
      return new LineKeyProxy(sink);
   }
}
