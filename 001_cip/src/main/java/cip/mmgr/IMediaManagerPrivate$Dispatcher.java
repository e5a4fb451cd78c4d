/*
 * Turns private media-manager messages back into calls on the wrapped IMediaManagerPrivate
 * listener, chosen by message ID, and stores each outcome in the message's PendingResult.
 */
package cip.mmgr;

import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.SystemException;

public final class IMediaManagerPrivate$Dispatcher implements MessageSink2 {
   private final IMediaManagerPrivate listener;

   public IMediaManagerPrivate$Dispatcher(IMediaManagerPrivate listener) {
      this.listener = listener;
   }

   public void sinkMessage(Event event) {
      // Dispatch under the MediaTermination class lock.
      synchronized (MediaTermination.class) {
         sinkMessage(this.listener, event);
      }
   }

   public static void sinkMessage(IMediaManagerPrivate media, Event event) {
      // Compared against the literal 2561, which equals IMediaManagerPrivate.ID_FAMILY and the
      // multimedia family's ID.
      if (event.getFamily().getID() == 2561) {
         IMediaManagerPrivate$MediaInterfaceMessage message = (IMediaManagerPrivate$MediaInterfaceMessage)event;

         try {
            IMediaManagerPrivate$MediaInterfaceMessage request = (IMediaManagerPrivate$MediaInterfaceMessage)event;
            switch(event.getID()) {
            case 1:
               // IDs 1 and 5 store the returned object itself, a capability list or an int[],
               // while IDs 2 to 4 store a boxed int; the proxy reads each with the matching typed
               // getter.
               request.result.setResult(media.getMediaCapabilities());
               break;
            case 2:
               request.setResult(media.markStreamingFailure());
               break;
            case 3:
               request.setResult(media.onDspStarted());
               break;
            case 4:
               request.setResult(media.onReservationLost((Integer)request.getParam1(), (Integer)request.getParam2()));
               break;
            case 5:
               request.result.setResult(media.getAvailableIds());
               break;
            default:
               // An unknown ID is cancelled rather than reported as an error.
               throw new SystemException();
            }
         } catch (MediaManagerException e) {
            message.setException(e);
         } catch (SystemException e) {
            message.result.cancel();
         }

      }
   }
}
