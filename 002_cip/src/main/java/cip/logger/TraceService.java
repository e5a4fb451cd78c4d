/*
 * Logging module that turns each log call into a TraceEvent and adds it to a TraceQueue created in
 * onPreload, dropping events when its current level matches OFF. Each level-specific method
 * delegates to log with no user data. onPreload also wraps a TraceServiceListener in a
 * queue-manager proxy and registers the module under TraceLogger; getInterface hands out that
 * proxy, and onUnload unregisters it. globalLevel is a static setting read and changed by the
 * trace manager when it loads and applies filters.
 */
package cip.logger;

import cip.system.ModuleBase;
import cip.system.ModuleCallbacks;
import cip.system.ServiceInterface;
import cip.system.SystemManager;

public class TraceService extends ModuleBase implements TraceLogger, ModuleCallbacks {

   private LogLevel currentLevel = LogLevel.TRACE;
   private TraceLogger loggerInterface;
   /**
    * Public and static, so it is shared across instances. The trace manager overrides filter
    * levels with it whenever it differs from the DEBUG default.
    */
   public static LogLevel globalLevel = LogLevel.DEBUG;

   public static void setGlobalLevel(LogLevel newLevel) {
      TraceService.globalLevel = newLevel;
   }

   private TraceQueue traceQueue;

   /**
    * Returns false only when currentLevel matches OFF. The event's own level is not compared here,
    * so every enabled call queues an event.
    */
   boolean isEnabled() {
      boolean enabled = true;
      if(currentLevel.matches(LogLevel.OFF)) {
         enabled = false;
      }
      return enabled;
   }

   //--------------------------------------------------------------------------
   // TraceLogger
   /** Logs the module entry trace event messages */
   public void logTrace(String loggerName, String module, String traceText) {
      log(LogLevel.TRACE, loggerName, module, traceText, null);
   }

   /** Logs the Info trace event messages */
   public void logInfo(String loggerName, String module, String message) {
      log(LogLevel.INFO, loggerName, module, message, null);
   }

   /** Logs the debug trace event messages */
   public void logDebug(String loggerName, String module, String message) {
      log(LogLevel.DEBUG, loggerName, module, message, null);

   }

   /** Logs the warn trace event messages */
   public void logWarn(String loggerName, String module, String traceText) {
      log(LogLevel.WARN, loggerName, module, traceText, null);
   }

   /** Logs the error trace event messages */
   public void logError(String loggerName, String module, String traceText) {
      log(LogLevel.ERROR, loggerName, module, traceText, null);
   }

   /** Logs the fatal trace event messages */
   public void logFatal(String loggerName, String module, String traceText) {
      log(LogLevel.FATAL, loggerName, module, traceText, null);
   }

   /** Logs the severe trace event messages */
   public void logSevere(String loggerName, String module, String traceText) {
      log(LogLevel.SEVERE, loggerName, module, traceText, null);
   }

   /** Logs the trace messages from the event */
   public void log(LogLevel level, String loggerName, String module,
                   String message, String userData) {
      // Requires onPreload to have succeeded first; otherwise traceQueue is null and add throws
      // NullPointerException.
      TraceEvent traceEvent = null;
      if(isEnabled()) {
         traceEvent = new TraceEvent(level, userData, loggerName,
                                     module, message);
         traceQueue.add(traceEvent);
         traceEvent = null;
      }
   }

   /** Logs the trace messages from the throwable */
   public void logThrowable(Throwable t) {
      TraceEvent traceEvent = null;
      if(isEnabled()) {
         // Events built from a throwable carry no logger name, module or user data.
         traceEvent = new TraceEvent(t);
         traceQueue.add(traceEvent);
         traceEvent = null;
      }
   }

   //-------------------------------------------------------------------------
   // Implementation ModuleBase

   public ServiceInterface getInterface(Class access) {
      ServiceInterface returnObject = null;
      // A TraceLogger request returns the proxy built in onPreload rather than this module, and
      // that value is null until onPreload succeeds. Any other interface falls back to ModuleBase.
      if(access.equals(TraceLogger.class)) {
         returnObject = loggerInterface;
      }
      else {
         returnObject = super.getInterface(access);
      }
      return returnObject;
   }

   protected boolean onPreload() {
      boolean isSuccess = super.onPreload();
      if(isSuccess) {
         // The queue exists before the module is registered, so a lookup through getModule finds
         // it ready. TraceManagerService calls getQueue().refresh() on the registered module after
         // it rewrites the config file.
         traceQueue = new TraceQueue(new TraceSink());
         loggerInterface = (TraceLogger)getQueueManager().createProxy(
             new TraceServiceListener(this),
             TraceLogger.INTERFACES);
         SystemManager.registerModule(
            TraceLogger.class, this);
      }
      return isSuccess;
   }

   protected boolean onLoad() {
      return true;
   }

   protected void onUnload() {
      // Unregisters the TraceLogger entry before the base class unloads.
      SystemManager.unregisterModule(TraceLogger.class);
      super.onUnload();
   }

   /**
    * Package-private accessor that lets TraceManagerService refresh the queue once the trace
    * filters have changed.
    */
   TraceQueue getQueue() {
      return traceQueue;
   }
}
