package cip.input.userio;

import cip.system.Message;

import cip.util.ObjectPool;
import cip.logger.LogLevel;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This is our main proxy object used to fire messages
 * upon changes in the featurekey system.
 *
 */

public final class FeatureKeyProxy extends Proxy implements FeatureKeyListener {

   /* Local constants */

   private static final short MESSAGE_ID = 1;

   /** The initial object pool size. */
   private static final int INITIAL_SIZE = 4;
   
   /** The object pool maximum size. */
   private static final int MAX_SIZE = 1 * INITIAL_SIZE;   

   /**
    * The message pool used by this proxy.
    */

   private final ObjectPool pool =
      new ObjectPool(
         "IFeatureKeyListener",
         Message.class,
         INITIAL_SIZE,
         MAX_SIZE);

   /**
    * Constructs a FeatureKeyProxy.
    *
    * @param sink the sink to receive callback events.
    */

   public FeatureKeyProxy(MessageSink2 sink) {
      super(sink);
   }

   /**
    * @see FeatureKeyListener#onFeatureKey
    *
    */

   public void onFeatureKey(int keyCode, KeyState state)
   {
      // The maximum equals the initial 4, so this pool cannot grow. Once it is exhausted the
      // feature key event is dropped and only logged.
      if (pool.isExhausted()) {
         if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL)) {
            UserIOLog.logger.logInfo(
               this.getClass().getName(),
               "?",
               "Can't process FeatureKey right now: " + pool.toString());
         }
         return;
      }

      Message m = (Message)pool.acquire();
      m.setFamily(FeatureKeyListener.featureKeyFactory);
      m.setID(MESSAGE_ID);
      m.setSource(this);
      // The boxed key code goes in param 1 and the state in param 2.
      m.setParam(1, new Integer(keyCode));
      m.setParam(2, state);

      // Ownership of m passes to the sink.
      getSink().sinkMessage(m);
   }     

   /**
    * Closes the message pool.
    */

   public void dispose() {
      pool.close();
   }
}
