/*
 * Carries one multimedia media-manager call from the proxy to the dispatcher and carries its
 * outcome back. The first six parameters go to Message, and a ten-argument call keeps its last
 * four in private fields that the static accessors read. The caller blocks in getResult until the
 * dispatcher sets a value or an error on the shared PendingResult.
 */
package cip.mmgr;

import cip.system.Message;
import cip.system.PendingResult;

public final class IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage extends Message {
   public final PendingResult result = new PendingResult();
   /**
    * These four fields are typed Object because egress and ingress put different types in the same
    * slot; all four stay null for the three-, four- and five-parameter constructors.
    */
   private Object extraIntArray;
   private Object callHandle;
   private Object openChannelAck;
   private Object videoCommand;

   public IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(Object source, short id, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9, Object param10) {
      super(IMediaManagerMultiMedia.FAMILY, source, id, param1, param2, param3, param4, param5, param6);
      this.extraIntArray = param7;
      this.callHandle = param8;
      this.openChannelAck = param9;
      this.videoCommand = param10;
   }

   public IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(Object source, short id, Object param1, Object param2, Object param3) {
      super(IMediaManagerMultiMedia.FAMILY, source, id, param1, param2, param3);
   }

   public IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(Object source, short id, Object param1, Object param2, Object param3, Object param4) {
      super(IMediaManagerMultiMedia.FAMILY, source, id, param1, param2, param3, param4);
   }

   public IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(Object source, short id, Object param1, Object param2, Object param3, Object param4, Object param5) {
      super(IMediaManagerMultiMedia.FAMILY, source, id, param1, param2, param3, param4, param5);
   }

   public void setException(MediaManagerException e) {
      this.result.setError(e);
   }

   public void setResult(int value) {
      this.result.setResult(new Integer(value));
   }

   /**
    * If await() returns true, the stored value is unboxed as the Integer result; otherwise the
    * stored object is cast to MediaManagerException and thrown.
    */
   public int getResult() throws MediaManagerException {
      if (this.result.await()) {
         return (Integer)this.result.getResult();
      } else {
         throw (MediaManagerException)this.result.getResult();
      }
   }

   // Accessors for the parameters beyond the sixth.
   static Object getExtraIntArray(IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message) {
      return message.extraIntArray;
   }

   static Object getCallHandle(IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message) {
      return message.callHandle;
   }

   static Object getOpenChannelAck(IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message) {
      return message.openChannelAck;
   }

   static Object getVideoCommand(IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message) {
      return message.videoCommand;
   }
}
