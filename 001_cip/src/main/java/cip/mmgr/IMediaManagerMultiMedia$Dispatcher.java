/*
 * Receives multimedia media-manager messages and turns each one back into a call on the wrapped
 * IMediaManagerMultiMedia listener, which reverses what IMediaManagerMultiMedia$Proxy does. The
 * message ID picks the method, and the boxed parameters are cast back to their types. The int the
 * listener returns is written into the message's PendingResult for the waiting caller. A
 * MediaManagerException from the listener is stored in that result instead, and an ID with no
 * method cancels the result.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.SystemException;

public final class IMediaManagerMultiMedia$Dispatcher implements MessageSink2 {
   private final IMediaManagerMultiMedia listener;

   public IMediaManagerMultiMedia$Dispatcher(IMediaManagerMultiMedia listener) {
      this.listener = listener;
   }

   /**
    * Both dispatchers in this package take this same lock, so listener calls that arrive through
    * either interface never overlap; the static overload below takes no lock of its own.
    */
   public void sinkMessage(Event event) {
      // Dispatch under the MediaTermination class lock.
      synchronized (MediaTermination.class) {
         sinkMessage(this.listener, event);
      }
   }

   public static void sinkMessage(IMediaManagerMultiMedia media, Event event) {
      // Events of any other family are ignored and their result is left untouched; the check
      // compares only the ID, which is 2561 for this family.
      if (event.getFamily().getID() == IMediaManagerMultiMedia.FAMILY.getID()) {
         IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage message = (IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage)event;

         try {
            IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage request = (IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage)event;
            switch(event.getID()) {
            case 1:
               request.setResult(0);
               request.setResult(media.openMultiMediaEgress((Integer)request.getParam1(), (Integer)request.getParam2(), (Integer)request.getParam3(), (Integer)request.getParam4(), (int[])request.getParam5(), (Integer)request.getParam6(), (int[])IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage.getExtraIntArray(request), (CallHandle)IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage.getCallHandle(request), (OpenChannelAckIF)IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage.getOpenChannelAck(request), (VideoCommandIF)IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage.getVideoCommand(request)));
               break;
            case 2:
               request.setResult(0);
               request.setResult(media.closeMultiMediaEgress((Integer)request.getParam1(), (Integer)request.getParam2(), (CallHandle)request.getParam3()));
               break;
            case 3:
               request.setResult(0);
               // Ingress fills the extra slots with other types than egress: the slot read by
               // getCallHandle holds the Integer from param8, the one read by getOpenChannelAck
               // holds the int[] from param9, and the CallHandle travels as the sixth parameter.
               request.setResult(media.openMultiMediaIngress((Integer)request.getParam1(), (Integer)request.getParam2(), (Integer)request.getParam3(), (Integer)request.getParam4(), (Integer)request.getParam5(), (CallHandle)request.getParam6(), (int[])IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage.getExtraIntArray(request), (Integer)IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage.getCallHandle(request), (int[])IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage.getOpenChannelAck(request), (VideoCommandIF)IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage.getVideoCommand(request)));
               break;
            case 4:
               request.setResult(0);
               request.setResult(media.closeMultiMediaIngress((Integer)request.getParam1(), (Integer)request.getParam2(), (CallHandle)request.getParam3()));
               break;
            case 5:
               request.setResult(0);
               request.setResult(media.miscCommand((Integer)request.getParam1(), (Integer)request.getParam2(), (CallHandle)request.getParam3(), (Integer)request.getParam4(), (int[])request.getParam5()));
               break;
            // IDs 6, 8 and 9 have constants in the proxy but no listener method, so like any
            // unknown ID they raise SystemException and end in the cancel below.
            case 6:
            case 8:
            case 9:
            default:
               throw new SystemException();
            case 7:
               request.setResult(0);
               request.setResult(media.flowControl((Integer)request.getParam1(), (Integer)request.getParam2(), (CallHandle)request.getParam3(), (Integer)request.getParam4()));
               break;
            case 10:
               request.setResult(0);
               request.setResult(media.flowNotify((Integer)request.getParam1(), (Integer)request.getParam2(), (Integer)request.getParam3(), (Integer)request.getParam4()));
            }
         } catch (MediaManagerException e) {
            message.setException(e);
         } catch (SystemException e) {
            message.result.cancel();
         }

      }
   }
}
