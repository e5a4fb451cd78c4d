package cip.system;

/**
* Describes the message family for timer listener callbacks.
*/
public class TimerListenerFamily extends MessageFamily {
   TimerListenerFamily() {}

   /**
    * The ID must be unique; TimerListenerSink matches timer messages on it.
    */
   public short getID() {return 1540;}
   public Proxy createProxy(MessageSink2 sink) {
      return new TimerListenerProxy(sink);
   }
}
