package cip.input.userio;

import cip.system.Message;

import cip.util.ObjectPool;
import cip.logger.LogLevel;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * This is our main proxy object used to fire messages upon changes in
 * the navigation key system.
 *
 */
public final class NavKeyProxy extends Proxy implements NavigationListener {

   /* Local constants */

   private static final short NAV_KEY_1 = 1;
   /**
    * Each onNavKeyN sends message ID N. The receiver tells keys apart by ID alone, so these values
    * must not change.
    */
   private static final short NAV_KEY_2 = 2;
   private static final short NAV_KEY_3 = 3;   
   private static final short NAV_KEY_4 = 4;
   private static final short NAV_KEY_5 = 5;
   private static final short NAV_KEY_6 = 6;
   private static final short NAV_KEY_7 = 7;
   private static final short NAV_KEY_8 = 8;
   private static final short NAV_KEY_9 = 9;

   /** The initial object pool size. */
   private static final int INITIAL_SIZE = 2;

   /** The object pool maximum size. */
   private static final int MAX_SIZE = 16;
   
   /**
    * The message pool used by this proxy.
    */

   private final ObjectPool pool =
      new ObjectPool(
         "INavigationListener",
         Message.class,
         INITIAL_SIZE,
         MAX_SIZE);   

   /**
    * Constructs a NavKeyProxy.
    */

   public NavKeyProxy(MessageSink2 sink) {
      super(sink);
   }

   /**
    * @see NavigationListener#onNavKey1
    */

   public void onNavKey1(KeyState state) {
      sendNavKey(NAV_KEY_1, state);
   }

   /**
    * @see NavigationListener#onNavKey2
    */

   public void onNavKey2(KeyState state) {
      sendNavKey(NAV_KEY_2, state);
   }

   /**
    * @see NavigationListener#onNavKey4
    */

   public void onNavKey4(KeyState state) {
      sendNavKey(NAV_KEY_4, state);
   }   

   /**
    * @see NavigationListener#onNavKey3
    */

   public void onNavKey3(KeyState state) {
      sendNavKey(NAV_KEY_3, state);
   }

   /**
    * @see NavigationListener#onNavKey7
    */

   public void onNavKey7(KeyState state) {
      sendNavKey(NAV_KEY_7, state);
   }

   /**
    * @see NavigationListener#onNavKey5
    */
   
   public void onNavKey5(KeyState state) {
      sendNavKey(NAV_KEY_5, state);
   }

   /**
    * @see NavigationListener#onNavKey8
    */

   public void onNavKey8(KeyState state) {
      sendNavKey(NAV_KEY_8, state);
   }

   /**
    * @see NavigationListener#onNavKey6
    */

   public void onNavKey6(KeyState state) {
      sendNavKey(NAV_KEY_6, state);
   }   

   /**
    * @see NavigationListener#onNavKey9
    */

   public void onNavKey9(KeyState state) {
      sendNavKey(NAV_KEY_9, state);
   }

   /**
    * The pool starts with 2 messages and cannot grow past 16. Once it is exhausted the key event
    * is dropped, not queued, and only a debug line is written.
    */
   private void sendNavKey(short code, KeyState state)
   {

      if (pool.isExhausted()) {
         if (UserIOLog.isEnabled(LogLevel.INFO_LEVEL)) {
            UserIOLog.logger.logInfo(
               this.getClass().getName(),
               "?",
               "Can't process NavKey right now: " + pool.toString());
         }
         return;
      }

      // Param 1 carries the KeyState. Family and ID tell the receiver which navigation callback to
      // call.
      Message m = (Message)pool.acquire();
      m.setFamily(NavigationListener.navigationFactory);
      m.setID(code);
      m.setSource(this);
      m.setParam(1,state);

      // Ownership of m passes to the sink, and this proxy never releases it itself.
      getSink().sinkMessage(m);   
   }
   
   /**
    * Closes the message pool.
    */

   public void dispose() {
      // Call this once the proxy is no longer used, since it closes the pool that every send draws
      // from.
      pool.close();
   }
}
