package cip.push;

import cip.logger.LogLevel;
import cip.service.MacroSplitter;
import cip.system.InterfaceProvider;
import cip.system.ServiceThread;
import cip.system.SystemManager;
import cip.util.BoundedBuffer;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlErrorObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;

/**
 *
 * <p>Worker thread for all push requests - ensures only one push task is running at any given time.</p>
 */

public class PushThread extends ServiceThread {
   private BoundedBuffer pushQueue;
   /**
    * The same value goes into both size arguments of the buffer.
    */
   private final int queueCapacity = 10;

   /**
    * Provider of the push service interface.
    */
   private InterfaceProvider pushHandle;

   /**
    * Push service interface obtained from the system manager.
    */
   private PushRequestHandler pushService;

   public PushThread() {
      super(null, "PushThread");
      // The queue must exist before start(), because runLoop takes from it as soon as the thread
      // runs.
      pushQueue = new BoundedBuffer("PushThread",
                                    queueCapacity,
                                    queueCapacity,
                                    this);
      start();
   }

   /**
    * run thread
    */
   public void doRun() {
      while(isRunning()) {
         try {
            // keeps the InterruptedException handler legal
            if (false) {
               throw (InterruptedException) null;
            }
            PushMessage msg = (PushMessage) pushQueue.take();
            // pick up the next task
            if(msg != null) {
               processRequest(msg);
            }
         } catch (InterruptedException e) {
         }
      }
   }

   /**
    * Process the push request.
    * execute Object: iterate through list of urls, and execute each to the URI Registry
    * if no URI registered, will record failure state
    * non execute Object: send through <TT>XmlRegistry</TT> to the registered handler
    * @param msg  PushRequest from queue
    */

   protected void processRequest(PushMessage msg) {
      // Messages with no context do nothing; cleanup posts one of these to wake the worker on
      // shutdown.
      if (msg.getContext() == null) {
         return;
      }

      // The push service is looked up on the first real request, not in the constructor.
      if (pushHandle == null) {
         pushHandle = SystemManager.getService(PushRequestHandler.class);
         pushService = (PushRequestHandler) pushHandle.getInterface(PushRequestHandler.class);
      }

      XmlDocument doc = msg.getContext().getDocument();
      // The class must match exactly, so a subclass of XmlExecuteObject, and a null document, take
      // the non-execute path.
      if ((doc == null)
          || (!doc.getClass().equals(XmlExecuteObject.class))) {
         handleNonExecute(doc, msg);
      }
      else {
         XmlExecuteItemElement[] items =
                 ((XmlExecuteObject) doc).getExecuteItems();
         int size = items.length;

         String uri = new String();

         // Registered with the item count before any delivery, so every result below is recorded
         // against a request already known to PushService.
         PendingRequest pendingRequest =
                 new PendingRequest(msg, size);

         PushService.addPending(pendingRequest);

         for(int i=0; i < items.length; i++) {
            uri = items[i].getUrl();
            // URLs containing a macro are rejected with code 1; every other failure below uses
            // code 6.
            if(MacroSplitter.containsMacro(uri)) {
               if (PushLogging.
                  isLoggable(LogLevel.WARN_LEVEL))
                  PushLogging.eventService.
                  logWarn(getClass().getName(),
                          "?",
                          "PushThread::execute--" +
                          "(Macro:(" +
                          uri +
                          ")not allowed in execute objects" +
                          "),WILL NOT EXECUTE\n");
               pendingRequest.addEntry(uri, "Invalid URI",
                                       1);
            }
            else {
               UriEntry entry = UriRegistry.find(uri);
               // Non-persistent registrations are used only when the context is allowed; otherwise
               // they count as not found.
               if((entry == null) || ((!entry.persistent) && (!msg.getContext().executable))) {
                  pendingRequest.addEntry(uri, "URI not found",
                                          6);
               }
               else {
                  // Only http: URLs pass the item priority to deliver.
                  if (uri.startsWith("http:")) {
                     try {
                        entry.deliver(pendingRequest, uri,
                                      items[i].getPriority());
                     } catch (Exception e) {
                        if (PushLogging.isLoggable(LogLevel.NOTICE_LEVEL)) {
                           PushLogging.eventService.logException(e);
                        }
                        pendingRequest.addEntry(uri, "URI Exception",
                                                6);
                     }
                  }
                  else {
                     try {
                        entry.deliver(pendingRequest, uri);
                     } catch (Exception e) {
                        if (PushLogging.isLoggable(LogLevel.NOTICE_LEVEL)) {
                           PushLogging.eventService.logException(e);
                        }
                        pendingRequest.addEntry(uri, "URI Exception",
                                                6);
                     }

                  }
               }
            }
         }
         // An empty execute object still gets one entry, so the request records a result.
         if (size == 0) {
            pendingRequest.addEntry("Execute object is empty", "null",
                                    6);
         }
      }
   }

   private void handleNonExecute(XmlDocument doc, PushMessage msg) {
      // A non-execute document always counts as a single result.
      PendingRequest pendingRequest =
              new PendingRequest(msg, 1);

      PushService.addPending(pendingRequest);

      // A missing document is answered with an error object and status 400, and no handler lookup
      // is done.
      if(doc == null) {
         XmlErrorObject error = new XmlErrorObject(1);
         pendingRequest.addDocument(error, 400);
         return;
      }

      XmlHandlerEntry entry = XmlRegistry.find(doc);
      if(entry == null) {
         // The failure goes through the pending request, so the request finishes at once.
         pendingRequest.addEntry("NULL", "ERROR NO LISTENER", 6);
      }
      else {
         try {
            entry.deliver(doc, pendingRequest);
         } catch(Exception e) {
            if (PushLogging.
                isLoggable(LogLevel.ERROR_LEVEL)) {
               PushLogging.eventService.logError(getClass().getName(),
                                                 "?",
                                                 e.toString());
            }
            pendingRequest.addEntry(doc.toString(), "ERROR ", 6);
         }
      }
   }

   /**
    * Wakes the worker on shutdown by posting an empty message.
    */
   protected void cleanup() {
      // The null context makes processRequest return at once; this message only unblocks take().
      PushMessage msg = new PushMessage(null, null,null);

      enqueue(msg);
   }

   protected void afterRun() {
      super.afterRun();
   }

   /**
    * Enqueue an push message to the <TT>PushThread</TT>.
    */
   public void enqueue(PushMessage msg) {
      try {
         // If interrupted while waiting, the message is dropped and the interrupt status restored.
         pushQueue.put(msg);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }

   /**
    * Function to load class specified.
    *
    * @param className name of class to load
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

};
