package cip.http;

import cip.system.Event;
import cip.system.MessageSink2;
import net.jalvovia.HttpProxyDispatcher;
import net.jalvovia.HttpTimerListener;

/**
 * The sink that hands queued session messages to a requestor, as HttpProxyDispatcher does.
 */
public final class HttpClientDispatcher implements MessageSink2 {
   private final HttpTimerListener target;

   public HttpClientDispatcher(HttpTimerListener target) {
      this.target = target;
   }

   public void sinkMessage(Event event) {
      HttpProxyDispatcher.dispatch(target, event);
   }
}
