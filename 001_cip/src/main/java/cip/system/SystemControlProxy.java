/*
 * Client side of SystemControl. Each call becomes a Message of SystemControl.DEFAULT_FAMILY, with
 * this proxy as source, sent to the sink given at construction. The real target is called only
 * when that message is dispatched, for example by MessageDispatcher, which maps the IDs back.
 * Calls return no result, and any argument rides as the message's first parameter.
 */
package cip.system;

/**
* This class represents the client proxy portion of a system control
* interface. The message family <code>SystemControlFamily</code> is used
* for dispatch.
*
* @see SystemControl
* @see SystemControlFamily
*/
public final class SystemControlProxy extends Proxy implements
   SystemControl {
   /**
    * Only the numeric values carry meaning. Each must equal the MessageDispatcher case for the
    * same operation, e.g. resume sends ID_PAUSE, 5, and case 5 calls resume.
    */
   private static final short ID_UNLOAD = 1;
   private static final short ID_RESTART = 2;
   private static final short ID_START = 3;
   private static final short ID_STOP = 4;
   private static final short ID_PAUSE = 5;
   private static final short ID_RESUME = 6;
   private static final short ID_NEXT = 7;
   private static final short ID_PREV = 8;

   private static final short ID_SETTINGS = 10;
   private static final short ID_STATUS = 11;
   private static final short ID_REQUEST = 12;

   private static final short ID_EVENT = 13;
   private static final short ID_CLOSE = 14;


   public SystemControlProxy(MessageSink2 sink) {
      super(sink);
   }

   public void start() {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_CLOSE));
   }

   public void stop() {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_EVENT));
   }

   public void reset() {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_UNLOAD));
   }

   public void  suspend() {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_RESTART));
   }

   public void resume() {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_PAUSE));
   }

   public void destroy() {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_NEXT));
   }

   public void restart() {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_RESUME));
   }

   /**
   * Adds an event.
   */
   public void addEvent(DhcpOption event) {
      // The event rides as the first parameter, and MessageDispatcher casts it back to DhcpOption.
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this,
         ID_START, event));
   }

   public void pause() {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_PREV));
   }

   public void enable() {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_STOP));
   }

   /**
   * Adds a status listener.
   */
   public void addStatusListener(StatusListener listener) {
      // The listener travels inside the message, so it is registered with the target only when the
      // message is dispatched.
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this,
         ID_SETTINGS, listener));
   }

   /**
   * Removes a status listener.
   */
   public void removeStatusListener(StatusListener listener) {
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this,
         ID_STATUS, listener));
   }

   public void disable() {
      // Sends 12, which MessageDispatcher maps to disable.
      getSink().sinkMessage(new Message(SystemControl.DEFAULT_FAMILY, this, ID_REQUEST));
   }
}
