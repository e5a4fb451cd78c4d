/*
 * Each event is matched by family ID, not by instance; only ServiceLocator.FAMILY events are cast
 * to Message, and their first parameter, as a String, goes to locate.
 */
package app;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Forwards URI messages of the application family to a ServiceLocator.
 **/

public final class AppMessageSink implements MessageSink2 {

   private final ServiceLocator controller;

   public AppMessageSink(ServiceLocator controller) {
      this.controller = controller;
   }

   public void sinkMessage(Event e) {
      dispatch(controller, e);
   }

   private static void dispatch(ServiceLocator locator, Event event) {
      if(event.getFamily().getID() == ServiceLocator.FAMILY.getID()) {
         locator.locate((String)((Message)event).getParam1());
      }
   }
}
