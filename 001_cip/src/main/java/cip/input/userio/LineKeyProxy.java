package cip.input.userio;

import cip.system.Message;

import cip.util.ObjectPool;
import cip.logger.LogLevel;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This is our main proxy object used to fire messages upon changes
 * in the Line key system.
 *
 */

public final class LineKeyProxy extends Proxy implements KeyPressListener {

   /* Local constants */

   private static final short MESSAGE_ID = 1;
   
   /** The initial object pool size. */
   private static final int INITIAL_SIZE = 4;

   /** The object pool maximum size. */
   private static final int MAX_SIZE = 8 * INITIAL_SIZE;
   
   /**
    * The message pool used by this proxy.
    */

   private final ObjectPool pool =
      new ObjectPool(
         "ILineKeyListener",
         Message.class,
         INITIAL_SIZE,
         MAX_SIZE);   
    
   /**
    * Constructs a LineKeyProxy.
    *
    * @param sink the sink to receive callback events.
    */

   public LineKeyProxy(MessageSink2 sink) {
      super(sink);
   }

   /**
    * @see KeyPressListener#onKeyPress
    */

   public void onKeyPress(int keyCode,KeyState state) {
      // The pool starts with 4 messages and cannot grow past 32. Once it is exhausted the key
      // press is dropped and only logged.
      if (pool.isExhausted()) {
         if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL)) {
            UserIOLog.logger.logInfo(
               this.getClass().getName(),
               "?",
               "Can't process LineKey right now: " + pool.toString());
         }
         return;
      }

      Message m = (Message)pool.acquire();
      m.setFamily(KeyPressListener.keyPressFactory);
      m.setID(MESSAGE_ID);
      m.setSource(this);
      // FeatureKeySink reads param 1 as Integer and param 2 as KeyState. Swapping them makes its
      // casts fail, and that sink swallows the error.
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
