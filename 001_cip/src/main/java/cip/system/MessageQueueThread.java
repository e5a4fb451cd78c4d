/*
 * Runs a service thread that takes MessageEnvelope items from a bounded buffer and hands each
 * message to the MessageSink2 behind the envelope's MessageSink, so producers on other threads
 * only enqueue. dispatch wraps a sink and a message and puts them on the buffer. doRun takes
 * envelopes one at a time while the thread is running. cleanup closes the buffer, after which
 * dispatch drops its messages. Listeners are kept only so that, with stopWhenEmpty set, removing
 * the last one shuts the thread down.
 */
package cip.system;

import cip.logger.LogLevel;
import cip.util.BoundedBuffer;
import cip.util.ThrowableHandler;
import java.util.Vector;

/**
*This class represents a thread for delivering messages to
*IMessageSinks. A queue contains objects of type MessageEnvelope.
*@see cip.util.BoundedBuffer
*/
public final class MessageQueueThread extends ServiceThread {
   private final BoundedBuffer sendQueue;
   private static final int DEFAULT_CAPACITY = 20;
   private final Vector listeners = new Vector(DEFAULT_CAPACITY);
   private final boolean stopWhenEmpty;

   public MessageQueueThread(ModuleBase module, String threadName, int size,
      int threadPriority, boolean dynamic, boolean stopWhenEmpty) {
      super(module, threadName + " MQThread");
      // The buffer's second bound is four times size when dynamic, so 20 gives 80; otherwise it is
      // size again.
      sendQueue = new BoundedBuffer(threadName + "BQ", size,
         dynamic ? size * 4 : size, this);
      this.stopWhenEmpty = stopWhenEmpty;
      setPriority(threadPriority);
   }

   public MessageQueueThread(ModuleBase module, String threadName, int size,
      int threadPriority, boolean dynamic)  {
      // stopWhenEmpty defaults to true, so this thread ends once its last listener is removed.
      this(module, threadName, size, threadPriority, dynamic, true);
   }

   public void addListener(MessageSink sink) {
      synchronized (listeners) {
         listeners.addElement(sink);
      }
   }

   public void removeListener(MessageSink sink) {
      synchronized(listeners) {
         listeners.removeElement(sink);
      }
      // With stopWhenEmpty set, an empty list after a removal shuts the thread down, even when the
      // removed sink was never registered.
      if (stopWhenEmpty && listeners.isEmpty()) {
         shutDown();
      }
   }

   public void dispatch(MessageSink sink, Event message)   {
      // Once cleanup has closed the buffer, messages are dropped without notice. An interrupted
      // put drops the message as well.
      if (!sendQueue.isClosed()) {
         MessageEnvelope env = new MessageEnvelope();
         MessageEnvelope.setSink(env, sink);
         MessageEnvelope.setMessage(env, message);
         try {
            sendQueue.put(env);
         }
         catch (InterruptedException ie1) {
            //Ignored.
         }
      }
   }

   protected void cleanup() {
      sendQueue.close();
   }

   protected void doRun() {
      while(isRunning()) {
         Throwable t = null;
         MessageEnvelope env = null;
         try {
            // take waits for an envelope. An interrupt only rechecks isRunning, but any other
            // failure ends the loop for good.
            env = (MessageEnvelope)sendQueue.take();
         }
         catch (InterruptedException ie1) {
            continue;
         }
         catch (Throwable t1) {
            if(LoggerBinding.isEnabled(LogLevel.DEBUG_LEVEL)) {
               LoggerBinding.logHandler.log(this.getClass().getName(), "?",
                  "internal error while waiting for messages " + t1);
               LoggerBinding.logHandler.log(t1);
            }
            ThrowableHandler.handle(t1, toString());
            break;
         }
         // A failed delivery is logged and the loop goes on with the next envelope.
         if ((t = deliver(env)) != null) {
            if(LoggerBinding.isEnabled(LogLevel.ERROR_LEVEL)) {
               LoggerBinding.logHandler.error(this.getClass().getName(), "?", 
                 new StringBuffer("error sending message ")
                     .append(MessageEnvelope.getMessage(env))
                     .append(" ").append(t).toString());
               LoggerBinding.logHandler.log(t);
            }
         }
      }
   }

   private Throwable deliver(MessageEnvelope envelope) {
      Throwable t = null;
      try {
         // The inner sink is read at delivery time, not at queuing, so a MessageSink disposed
         // after queuing gives null and its message is skipped.
         MessageSink2 sink = MessageEnvelope.getSink(envelope).getSink();
         if (sink != null) {
            sink.sinkMessage(MessageEnvelope.getMessage(envelope));
         }
      }
      catch (Throwable t1) {
         if(LoggerBinding.isEnabled(LogLevel.ERROR_LEVEL)) {
            LoggerBinding.logHandler.log(t1);
         }
         ThrowableHandler.handle(t1, toString());
         t = t1;
      }
      return t;
   }
}
