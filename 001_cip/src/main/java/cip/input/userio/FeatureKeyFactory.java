package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This class represents a message family responsible for
 * mapping a message to its equivalent functional type of
 * <code>FeatureKeyProxy</code>.
 *
 */
public class FeatureKeyFactory extends MessageFamily {

   /**
    * Constructs a FeatureKeyFactory object with no real impact.
    */

   FeatureKeyFactory() {
      // do nothing
   }

   /**
    * @see MessageFamily#getID
    */

   public short getID() {
      // Sinks pick their messages by comparing this family ID, so 1804 must stay distinct from the
      // other userio family IDs.
      return 1804;
   }

   /**
    * Create a proxy object belonging to the
    * <code>FeatureKeyProxy</code> class.
    *
    * @param sink the sink on which to emit messages.
    * @return the proxy object.
    * @see MessageFamily#createProxy
    */

   public Proxy createProxy(MessageSink2 sink) {
      return new FeatureKeyProxy(sink);
   }
}
