/*
 * Receives events and passes on only those whose family ID matches CallAgentHandler2's family.
 * Event ID 1 calls onCallAdded and ID 2 calls onCallRemoved, each with the first parameter cast to
 * an Integer call id. Other families and other IDs are dropped without any effect.
 */
package cip.callagent;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class CallAgentSink implements MessageSink2 {
   private final CallAgentHandler2 handler;

   public CallAgentSink(CallAgentHandler2 handler) {
      this.handler = handler;
   }

   public void sinkMessage(Event event) {
      dispatch(this.handler, event);
   }

   private static void dispatch(CallAgentHandler2 handler, Event event) {
      if(event.getFamily().getID() == CallAgentHandler2.FAMILY.getID()) {
         Message message = (Message)event;
         switch(event.getID()) {
         case 1:
            handler.onCallAdded((Integer)message.getParam1());
            break;
         case 2:
            handler.onCallRemoved((Integer)message.getParam1());
         }
      }

   }
}
