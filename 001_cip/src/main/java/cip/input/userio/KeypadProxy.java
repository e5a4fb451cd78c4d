package cip.input.userio;

import cip.system.Message;

import cip.util.ObjectPool;
import cip.logger.LogLevel;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This is our main proxy object used to fire messages upon changes in
 * the keypad system.
 *
 */
public final class KeypadProxy extends Proxy implements KeypadListener {

   /** The message ID associated with the onKeypad interface. */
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
         "IKeypadListener",
         Message.class,
         INITIAL_SIZE,
         MAX_SIZE);   

   /**
    * Constructs a KeypadProxy.
    */

   public KeypadProxy(MessageSink2 sink) {
      super(sink);
   }

   /**
    * @see KeypadListener#onKeypad
    */

   public void onKeypad(KeyState state, KeypadKey key) {

      // The pool starts with 4 messages and cannot grow past 32. Once it is exhausted the keypad
      // event is dropped and only logged.
      if (pool.isExhausted()) {
         if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL)) {
            UserIOLog.logger.logInfo(
               this.getClass().getName(),
               "?",
               "Can't process Keypad right now: " + pool.toString());
         }
         return;
      }

      Message m = (Message)pool.acquire();
      m.setFamily(KeypadListener.keypadFactory);
      m.setID(MESSAGE_ID);
      m.setSource(this);
      // The state goes in param 1 and the key in param 2. This is the reverse of the line and
      // feature key proxies, which put the code first.
      m.setParam(1, state);
      m.setParam(2, key);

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
