/*
 * Message family with ID 0x0c00 whose proxies are AppEventSender objects, each wrapping the sink
 * passed to createProxy. Its package-private constructor means only classes in app can create it.
 */
package app;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Message family that creates {@code AppEventSender} proxies.
 **/

public class AppSinkFactory extends MessageFamily {

   ///////////////////////////////////////////////////////////////////////////
   //
   // Constructor
   //
   /////////////////////////////////////////////////////////////////////////


   AppSinkFactory() {}

   ///////////////////////////////////////////////////////////////////////////
   //
   // Return the App familyID
   //
   /////////////////////////////////////////////////////////////////////////

   public short getID() {
      return (short)0x0c00;
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // return a new AppEventSender
   //
   /////////////////////////////////////////////////////////////////////////

   public Proxy createProxy(MessageSink2 sink) {
      // A new proxy is made on each call; each one sends to the sink it was given.
      return new AppEventSender(sink);
   }
}
