/*
 * Turns timer callbacks into pooled TimerMessage objects sent to a sink, so listeners run wherever
 * that sink delivers rather than on the caller's thread. Fired timers carry ID 1 and canceled ones
 * ID 2, the IDs TimerListenerSink tests for.
 */
package cip.system;

import cip.util.ObjectPool;

public final class TimerListenerProxy extends Proxy implements
   TimerListener
{
   private static final short TYPE_ADD = 1;
   private static final short TYPE_CANCEL = 2;

   private static final int DEFAULT_SIZE = 4;

   private ObjectPool messagePool;

   public TimerListenerProxy(MessageSink2 aMessageSink)
   {
      this(aMessageSink, DEFAULT_SIZE);
   }

   public TimerListenerProxy(MessageSink2 aMessageSink, int aSize)
   {
      super(aMessageSink);
      // The pool bounds are aSize and aSize*4, so 4 and 16 with the default size.
      messagePool = new ObjectPool("ITimerListener", TimerMessage.class, aSize, aSize*2*2);
   }

   public void dispose()
   {
      messagePool.close();
      super.dispose();
   }

   public void timerFired(SystemTimer timer)
   {
      // Messages come from the pool and are reused, so source, ID and timer are set afresh on
      // every send.
      TimerMessage message = (TimerMessage) messagePool.acquireWithTimeout(-1);
      message.source = this;
      TimerMessage.setMessageId(message, TYPE_ADD);
      TimerMessage.setTimer(message, timer);
      getSink().sinkMessage(message);
   }

   public void timerCanceled(SystemTimer aTimer)
   {
      TimerMessage message = (TimerMessage) messagePool.acquireWithTimeout(-1);
      message.source = this;
      TimerMessage.setMessageId(message, TYPE_CANCEL);
      TimerMessage.setTimer(message, aTimer);
      getSink().sinkMessage(message);
   }

}
