/*
 * Turns each TrunkKeyListener call into a pooled Message and hands it to the sink given at
 * construction. The pool starts with two messages and caps at sixteen. A call that arrives while
 * all of them are in use is dropped with an INFO log.
 */
package cip.input.userio;

import cip.logger.LogLevel;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.util.ObjectPool;

/**
 * Queues the five media keys as messages for a <code>FunctionKeySink</code>: keys A to E travel
 * as message IDs 1 to 5.
 */
public final class TrunkKeyProxy extends Proxy implements TrunkKeyListener {
   private static final int INITIAL_SIZE = 2;
   private static final int MAX_SIZE = 16;
   private final ObjectPool pool = new ObjectPool("ITrunkKeyListener", Message.class, INITIAL_SIZE, MAX_SIZE);

   public TrunkKeyProxy(MessageSink2 sink) {
      super(sink);
   }

   public void onKeyA(KeyState state) { send((short) 1, state); }
   public void onKeyB(KeyState state) { send((short) 2, state); }
   public void onKeyC(KeyState state) { send((short) 3, state); }
   public void onKeyD(KeyState state) { send((short) 4, state); }
   public void onKeyE(KeyState state) { send((short) 5, state); }

   private void send(short id, KeyState state) {
      // Nothing is retried here, so a key press that arrives while the pool is exhausted is lost.
      if (pool.isExhausted()) {
         if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL))
            UserIOLog.logger.logInfo(this.getClass().getName(), "?", "Can't process TrunkKey right now: " + pool.toString());
         return;
      }
      Message msg = (Message) pool.acquire();
      msg.setFamily(TrunkKeyListener.trunkKeyFactory);
      msg.setID(id);
      msg.setSource(this);
      // Param 1 carries only the KeyState; which key it was is encoded in the message ID alone.
      msg.setParam(1, state);
      getSink().sinkMessage(msg);
   }

   public void dispose() {
      pool.close();
   }
}
