package cip.system;

/**
* Describes the message family for the <code>ModuleEventNotifier</code>.
*/
public class ControlFamily extends MessageFamily {
   ControlFamily() {}

   /**
    * The ID must be unique among message families.
    */
   public short getID() {return 1538;}

   public Proxy createProxy(MessageSink2 sink) {
      return new ModuleEventNotifier(sink);
   }
}
