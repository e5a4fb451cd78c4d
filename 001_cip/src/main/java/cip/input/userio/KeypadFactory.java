package cip.input.userio;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * The message family of the keypad listener: its proxies are <code>KeypadProxy</code>.
 */
public class KeypadFactory extends MessageFamily {
   KeypadFactory() {
   }

   public short getID() {
      // KeypadSink dispatches only events whose family ID equals this value.
      return 1796;
   }

   public Proxy createProxy(MessageSink2 sink) {
      return new KeypadProxy(sink);
   }
}
