/*
 * Reads a stream id, a channel id, a one-int call handle, a mode and nine parameter ints, then
 * passes them to the multimedia service's miscCommand. Failures are reported through
 * MessageRegistry instead of being thrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.system.SystemException;

final class MiscCommandMessage extends SccpMessage {

   private static final int MESSAGE_TYPE = 0x134;

   private static final int INT_SIZE = 4;
   private int streamId;
   private int channelId;
   private int mode;
   private int[] params;

   MiscCommandMessage() {
      // Allocated once and refilled by each readFields, so the body is a fixed 52 bytes: four
      // leading ints plus nine parameters.
      params = new int[9];
   }

   void readFields(SccpInputStream sccpInputStream) {

      streamId = sccpInputStream.readInt();
      channelId = sccpInputStream.readInt();
      super.callReference = sccpInputStream.readStreamFormat();
      mode = sccpInputStream.readInt();

      for (int i = 0; i < 9; i++)
         params[i] = sccpInputStream.readInt();

   }

   void execute() {

      try {
         // keeps the SystemException handler below reachable for the compiler
         if (false)
            throw (SystemException) null;
         // The params array itself is passed, not a copy.
         getMultiMedia().miscCommand(streamId, channelId, super.callReference, mode, params);
      } catch (cip.mmgr.MediaManagerException mediaManagerException) {
         MessageRegistry.reportError(getClass().getName(), mediaManagerException.toString());
      } catch (SystemException systemException) {
         MessageRegistry.reportError(getClass().getName(), " miscCommand" + systemException.toString());
      }
   }
}
