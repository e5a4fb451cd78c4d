/*
 * Turns each call on the application request, prompt and view-change interfaces into a Message on
 * the proxy's sink. Each message carries FACTORY, this proxy and an opcode, plus one argument when
 * the call takes one. Nothing is done locally and nothing is returned; the receiver behind the
 * sink decodes the opcode.
 */
package app;

import cip.system.MessageSink2;
import cip.system.Message;
import cip.system.Proxy;

public final class AppRequestProxy extends Proxy implements PromptListener, cip.app.ViewChangeListener {

   /**
    * Opcodes 0 to 15 across both groups are distinct, and a receiver decodes them by number, so
    * renumbering changes what arrives.
    */
   private static final short OP_REQUEST_FOCUS = 0;
   private static final short OP_RELEASE_FOCUS = 1;
   private static final short OP_MINIMIZE = 2;
   private static final short OP_SET_URI = 3;
   private static final short OP_SET_PRIORITY = 4;

   ///////////////////////////////////////////////////////////////////////////
   //
   // Constructor
   //
   /////////////////////////////////////////////////////////////////////////


   public AppRequestProxy(MessageSink2 sink) {
      super(sink);
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // Send out event that will generate  event that the App needs focus
   //
   /////////////////////////////////////////////////////////////////////////

   public void requestFocus() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_REQUEST_FOCUS));
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // Send out event that will generate info event that App is stop using focus
   //
   /////////////////////////////////////////////////////////////////////////

   public void releaseFocus() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_RELEASE_FOCUS));
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // Send out an event that request we go in background
   //
   /////////////////////////////////////////////////////////////////////////

   public void minimize() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_MINIMIZE));
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // Send out an event to change our priority
   //
   /////////////////////////////////////////////////////////////////////////

   public void setPriority(int priority) {
      // The int travels boxed as the message parameter.
      getSink().sinkMessage(new Message(FACTORY, this, OP_SET_PRIORITY, new Integer(priority)));
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // Send out an event to change our state
   //
   /////////////////////////////////////////////////////////////////////////

   public void setUri(String newState) {
      // Null is rejected before sending, so a receiver never gets a null URI; new String makes the
      // message hold its own String object.
      if (newState == null) {
         throw new NullPointerException("Null String Argument");
      }
      getSink().sinkMessage(new Message(FACTORY, this, OP_SET_URI, new String(newState)));
   }

   // The view calls of PromptListener, as messages like the requests above.
   private static final short OP_HIDE = 5;
   private static final short OP_SHOW = 6;
   private static final short OP_CLEAR = 7;
   private static final short OP_SET_STATE = 8;
   private static final short OP_SET_TEXT = 9;
   private static final short OP_OPENED = 10;
   private static final short OP_FEATURE_ACTIVATED = 11;
   private static final short OP_TEXT_CHANGED = 12;
   private static final short OP_PROMPT_CHANGED = 13;
   private static final short OP_INPUT_CHANGED = 14;
   /**
    * Numbering continues after OP_SET_PRIORITY, so request and view calls share one opcode space.
    */
   private static final short OP_LINE_CHANGED = 15;

   public void hide() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_HIDE));
   }

   public void show() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_SHOW));
   }

   public void clear() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_CLEAR));
   }

   public void setState(int id) {
      getSink().sinkMessage(new Message(FACTORY, this, OP_SET_STATE, new Integer(id)));
   }

   public void setText(String name) {
      // Unlike setUri, a null name is sent as it is.
      getSink().sinkMessage(new Message(FACTORY, this, OP_SET_TEXT, name));
   }

   public void onOpened() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_OPENED));
   }

   public void featureActivated() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_FEATURE_ACTIVATED));
   }

   public void textChanged() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_TEXT_CHANGED));
   }

   /**
    * The labelled overload sends OP_PROMPT_CHANGED, not the OP_TEXT_CHANGED of the overload with
    * no argument.
    */
   public void textChanged(String label) {
      getSink().sinkMessage(new Message(FACTORY, this, OP_PROMPT_CHANGED, label));
   }

   public void notifyChanged() {
      getSink().sinkMessage(new Message(FACTORY, this, OP_INPUT_CHANGED));
   }

   // The call screen's and the dial editor's calls (cip.app.ViewChangeListener).
   public void dataChanged() {
      // Reuses OP_INPUT_CHANGED, so a receiver cannot tell dataChanged from notifyChanged.
      notifyChanged();
   }

   public void onLineChanged(int line) {
      // The line number is sent boxed as an Integer.
      getSink().sinkMessage(new Message(FACTORY, this, OP_LINE_CHANGED, new Integer(line)));
   }
}
