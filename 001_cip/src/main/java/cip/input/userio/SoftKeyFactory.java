package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This class represents a message family responsible for
 * mapping a message to its equivalent functional type of
 * <code>InputKeyProxy</code>.
 *
 */
public class SoftKeyFactory extends MessageFamily {

   /**
    * Constructs a SoftKeyFactory object with no real impact.
    */

   SoftKeyFactory() {
      // do nothing
   }

   /**
    * @see MessageFamily#getID
    */

   public short getID() {
      // ExtendedKeyListener uses this family. 1803 must stay distinct from the other userio family
      // IDs, because sinks match on it.
      return 1803;
   }

   /**
    * Create a proxy object belonging to the
    * <code>InputKeyProxy</code> class.
    *
    * @param sink the sink on which to emit messages.
    * @return the proxy object.
    * @see MessageFamily#createProxy
    */

   public Proxy createProxy(MessageSink2 sink) {
      return new InputKeyProxy(sink);
   }
}
