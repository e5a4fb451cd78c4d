package cip.system;

/**
 * Defines the message family for the <code>ReservationNotifier</code>
 */
public class SinkFamily extends MessageFamily {
   SinkFamily() {}

   /**
    * The ID must be unique, because MessageFamily equality and hashing rest only on it.
    */
   public short getID() {
      return 1539;
   }

   public Proxy createProxy(MessageSink2 sink) {
      return new ReservationNotifier(sink);
   }
}
