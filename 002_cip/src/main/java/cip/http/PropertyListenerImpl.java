package cip.http;

import net.jalvovia.HttpTaskPropertyListener;

/**
 * The HTTP task's property listener (HttpTaskPropertyListener), as HttpTask names it.
 */
final class PropertyListenerImpl extends HttpTaskPropertyListener {
   PropertyListenerImpl(HttpTask task) {
      super(task);
   }
}
