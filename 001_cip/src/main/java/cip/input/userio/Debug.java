package cip.input.userio;

import cip.logger.LogLevel;

/**
 * Counts the listeners registered through the call agent's proxies, for the trace: each
 * registration and removal logs the count at DEBUG.
 */
public final class Debug {
   private static int listeners;

   private Debug() {
   }

   public static synchronized void listenerAdded() {
      listeners++;
      log();
   }

   public static synchronized void listenerRemoved() {
      listeners--;
      log();
   }

   private static void log() {
      if (UserIOLog.isEnabled(LogLevel.DEBUG_LEVEL))
         UserIOLog.logger.debug(Debug.class.getName(), "?", "listeners: " + listeners);
   }
}
