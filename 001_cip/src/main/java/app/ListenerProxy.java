/*
 * Sends panel and text listener registration calls as Messages on its sink, each with an opcode
 * from 0 to 3 and the listener as its parameter. Registration takes effect only where the sink's
 * receiver handles these messages.
 */
package app;

import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class ListenerProxy extends Proxy implements AppListener2 {

   /**
    * A receiver decodes these numbers together with FACTORY and the sending proxy; AppRequestProxy
    * also uses the values 0 to 3.
    */
   private static final short OP_ADD_PANEL = 0;
   private static final short OP_REMOVE_PANEL = 1;
   private static final short OP_ADD_TEXT = 2;
   private static final short OP_REMOVE_TEXT = 3;

   ///////////////////////////////////////////////////////////////////////////
   //
   // Constructor
   //
   /////////////////////////////////////////////////////////////////////////


   public ListenerProxy(MessageSink2 sink) {
      super(sink);
   }

   public void addPanelListener(AppListener listener) {
      getSink().sinkMessage(new Message(FACTORY, this, OP_ADD_PANEL, listener));
   }

   public void removePanelListener(AppListener listener) {
      getSink().sinkMessage(new Message(FACTORY, this, OP_REMOVE_PANEL, listener));
   }

   public void addTextListener(PromptListener listener) {
      getSink().sinkMessage(new Message(FACTORY, this, OP_ADD_TEXT, listener));
   }

   public void removeTextListener(PromptListener listener) {
      getSink().sinkMessage(new Message(FACTORY, this, OP_REMOVE_TEXT, listener));
   }
}
