/*
 * A call agent message that carries the six standard Message parameters plus two extra objects,
 * kept in package-visible final fields so code in this package can read them.
 */
package cip.callagent;

import cip.system.Message;
import cip.system.MessageFamily;

public final class CallAgentMessage extends Message {
   final Object firstExtra;
   final Object secondExtra;

   public CallAgentMessage(MessageFamily family, Object source, short id, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object firstExtra, Object secondExtra) {
      super(family, source, id, param1, param2, param3, param4, param5, param6);
      this.firstExtra = firstExtra;
      this.secondExtra = secondExtra;
   }
}
