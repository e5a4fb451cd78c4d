/*
 * Message family with ID 0x0c0b whose proxies are AppRequestProxy objects, so calls on a proxy
 * become messages to the sink it wraps.
 */
package app;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class AppProxyFactory2 extends MessageFamily {

   ///////////////////////////////////////////////////////////////////////////
   //
   // Constructor
   //
   /////////////////////////////////////////////////////////////////////////


   AppProxyFactory2() {}

   ///////////////////////////////////////////////////////////////////////////
   //
   // Return the App familyID
   //
   /////////////////////////////////////////////////////////////////////////

   public short getID() {
      // Receivers such as AppMessageSink tell families apart by this ID, so it must stay distinct
      // from others such as AppSinkFactory's 0x0c00.
      return 0x0c0b;
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // return a new AppRequestProxy
   //
   /////////////////////////////////////////////////////////////////////////

   public Proxy createProxy(MessageSink2 sink) {
      return new AppRequestProxy(sink);
   }
}
