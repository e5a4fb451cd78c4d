package cip.system;

import cip.util.ReferenceCounted;

/**
*Internal Class for delivering messages to IMessageSinks.
*This class is final and should not be extended.
*/
public final class MessageEnvelope extends ReferenceCounted {
   /**
    * Pairs one message with the MessageSink that receives it on the queue thread. The setters
    * return the value they store.
    */
   private MessageSink sink;
   private Event message;

   static MessageSink setSink(MessageEnvelope m, MessageSink s) {m.sink = s; return s;}
   static Event setMessage(MessageEnvelope m, Event message) {m.message = message; return message;}

   static Event getMessage(MessageEnvelope m) {return m.message;}
   static MessageSink getSink(MessageEnvelope m) {return m.sink;}
}
