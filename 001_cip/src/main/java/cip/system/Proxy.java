package cip.system;

/**
* Defines the base class for a proxy object.
*/
public class Proxy implements Listener {
   /** the forwarding message sink. */
   private final IMessageSink sink;

   /** Proxy implementers should override this method if needed. */
   public void dispose() {}

   /** This class should be extended. */
   public Proxy(IMessageSink sink) {
      this.sink = sink;
   }

   /**
    * Final, so every subclass sends through the sink given at construction.
    */
   public final IMessageSink getSink() {return sink;}
}
