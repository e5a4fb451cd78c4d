package cip.http;

import cip.system.ModuleBase;
import net.jalvovia.HttpServerTask;

/**
 * The thread that runs the native web server (HttpServerTask), as HttpTask names it.
 */
final class ServerThread extends HttpServerTask {
   ServerThread(ModuleBase module, String name) {
      super(module, name);
   }
}
