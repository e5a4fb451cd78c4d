/*
 * Registers the call agent message family under ID 266 and builds a CallControlProxy around the
 * given sink for messages of that family.
 */
package cip.callagent;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

public class CallAgentFamily3 extends MessageFamily {
   CallAgentFamily3() {
   }

   public short getID() {
      return 266;
   }

   public Proxy createProxy(MessageSink2 sink) {
      return new CallControlProxy(sink);
   }
}
