/*
 * Reads a stream id, a channel id and a one-int call handle, in that wire order, then asks the
 * multimedia service to close that ingress stream. A MediaManagerException or SystemException from
 * the close is reported through MessageRegistry.reportError under this class's name and goes no
 * further.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.system.SystemException;

final class CloseIngressMessage extends SccpMessage {

   private static final int MESSAGE_TYPE = 0x133;
   private int streamId;
   private int channelId;

   CloseIngressMessage() {
   }

   @Override
   void readFields(SccpInputStream sccpInputStream) {

      streamId = sccpInputStream.readInt();
      channelId = sccpInputStream.readInt();
      super.callReference = sccpInputStream.readStreamFormat();

   }

   @Override
   void execute() {
      try {
         // keeps the SystemException handler below reachable for the compiler
         if (false)
            throw (SystemException) null;
         getMultiMedia().closeMultiMediaIngress(streamId, channelId, super.callReference);
      } catch (cip.mmgr.MediaManagerException mediaManagerException1) {
         MessageRegistry.reportError(getClass().getName(), mediaManagerException1.toString());
      } catch (SystemException systemException) {
         MessageRegistry.reportError(getClass().getName(), " closeMultiMediaIngress" + systemException.toString());
      }
   }
}
