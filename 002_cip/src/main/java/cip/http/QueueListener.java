package cip.http;

import cip.system.Event;
import cip.system.MessageSink2;
import net.jalvovia.HttpTaskDispatcher;

/**
 * The sink that hands queued HttpService calls to the HTTP task, as HttpTaskDispatcher does.
 */
final class QueueListener implements MessageSink2 {
   private final HttpTaskService service;

   QueueListener(HttpTaskService service) {
      this.service = service;
   }

   public void sinkMessage(Event event) {
      HttpTaskDispatcher.dispatch(service, event);
   }
}
