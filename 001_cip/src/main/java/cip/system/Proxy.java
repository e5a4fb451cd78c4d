package cip.system;

/**
* Defines the base class for a proxy object.
*/
public class Proxy implements Listener {
   /** the forwarding message sink. */
   private final MessageSink2 sink;

   /** Proxy implementers should override this method if needed. */
   public void dispose() {}

   /** This class should be extended. */
   public Proxy(MessageSink2 sink) {
      this.sink = sink;
   }

   /**
    * Final, so every subclass sends through the sink given at construction.
    */
   public final MessageSink2 getSink() {return sink;}
}
