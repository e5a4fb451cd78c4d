/*
 * Implements IMediaManagerMultiMedia by message passing. Each method boxes its int arguments as
 * Integer and packs them with a message ID into a MediaInterfaceMultiMediaMessage. It hands that
 * message to the sink given at construction, then waits on the message for the int result or a
 * MediaManagerException. The dispatcher on the other side unpacks the same slots in the same
 * order, so the slot order and ID of every method here must match its case there.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class IMediaManagerMultiMedia$Proxy extends Proxy implements IMediaManagerMultiMedia {
   /**
    * Each method passes its ID as a literal, so these values and the dispatcher's case labels must
    * agree; IDs 6, 8 and 9 have no method in this class.
    */
   private static final short ID_OPEN_MULTI_MEDIA_EGRESS = 1;
   private static final short ID_CLOSE_MULTI_MEDIA_EGRESS = 2;
   private static final short ID_OPEN_MULTI_MEDIA_INGRESS = 3;
   private static final short ID_CLOSE_MULTI_MEDIA_INGRESS = 4;
   private static final short ID_MISC_COMMAND = 5;
   private static final short ID_CLEAR_CONFERENCE = 6;
   private static final short ID_FLOW_CONTROL = 7;
   private static final short ID_CALL_INFO_UPDATE = 8;
   private static final short ID_CALL_STATE_UPDATE = 9;
   private static final short ID_FLOW_NOTIFY = 10;

   public IMediaManagerMultiMedia$Proxy(MessageSink2 sink) {
      super(sink);
   }

   public int openMultiMediaEgress(int param1, int param2, int param3, int param4, int[] param5, int param6, int[] param7, CallHandle callHandle, OpenChannelAckIF openChannelAck, VideoCommandIF videoCommand) throws MediaManagerException {
      // There are ten arguments: the first six go to Message, and param7, callHandle,
      // openChannelAck and videoCommand fill the four extra slots in that order.
      IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)1, new Integer(param1), new Integer(param2), new Integer(param3), new Integer(param4), param5, new Integer(param6), param7, callHandle, openChannelAck, videoCommand);
      this.getSink().sinkMessage(message);
      // getResult blocks on the message's PendingResult, so this call returns only after the
      // dispatcher has set a result or an error.
      return message.getResult();
   }

   public int closeMultiMediaEgress(int param1, int param2, CallHandle callHandle) throws MediaManagerException {
      IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)2, new Integer(param1), new Integer(param2), callHandle);
      this.getSink().sinkMessage(message);
      return message.getResult();
   }

   public int openMultiMediaIngress(int param1, int param2, int param3, int param4, int param5, CallHandle callHandle, int[] param7, int param8, int[] param9, VideoCommandIF videoCommand) throws MediaManagerException {
      // This uses the same ten-slot layout as egress with other types: callHandle is the sixth
      // parameter, and the boxed param8 and param9 take the slots that egress uses for the call
      // handle and the open-channel ack.
      IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)3, new Integer(param1), new Integer(param2), new Integer(param3), new Integer(param4), new Integer(param5), callHandle, param7, new Integer(param8), param9, videoCommand);
      this.getSink().sinkMessage(message);
      return message.getResult();
   }

   public int closeMultiMediaIngress(int param1, int param2, CallHandle callHandle) throws MediaManagerException {
      IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)4, new Integer(param1), new Integer(param2), callHandle);
      this.getSink().sinkMessage(message);
      return message.getResult();
   }

   public int miscCommand(int param1, int param2, CallHandle callHandle, int param4, int[] param5) throws MediaManagerException {
      IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)5, new Integer(param1), new Integer(param2), callHandle, new Integer(param4), param5);
      this.getSink().sinkMessage(message);
      return message.getResult();
   }

   public int flowNotify(int param1, int param2, int param3, int param4) throws MediaManagerException {
      // Sends four boxed ints under ID 10; flowControl below uses ID 7 and puts callHandle third.
      IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)10, new Integer(param1), new Integer(param2), new Integer(param3), new Integer(param4));
      this.getSink().sinkMessage(message);
      return message.getResult();
   }

   public int flowControl(int param1, int param2, CallHandle callHandle, int param4) throws MediaManagerException {
      IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)7, new Integer(param1), new Integer(param2), callHandle, new Integer(param4));
      this.getSink().sinkMessage(message);
      return message.getResult();
   }
}
