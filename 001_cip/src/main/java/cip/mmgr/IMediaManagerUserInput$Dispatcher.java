/*
 * Receiving end for IMediaManagerUserInput messages: it unpacks each message, calls the matching
 * method on the wrapped listener, and stores that method's int, its MediaManagerException, or a
 * cancellation in the message's PendingResult so the waiting proxy can continue. The instance
 * sinkMessage serializes deliveries on MediaTermination.class, while the static overload does the
 * decoding and takes no lock itself.
 */
package cip.mmgr;

import cip.app.KeyEvent;
import cip.system.Event;
import cip.system.MessageSink2;
import cip.system.SystemException;

public final class IMediaManagerUserInput$Dispatcher
        implements MessageSink2 {
    private final IMediaManagerUserInput listener;

    public IMediaManagerUserInput$Dispatcher(IMediaManagerUserInput listener) {
        this.listener = listener;
    }

    public void sinkMessage(Event event) {
        synchronized (MediaTermination.class) {
            sinkMessage(listener, event);
        }
    }

    public static void sinkMessage(IMediaManagerUserInput listener, Event event) {
        // Events of other families are dropped silently and their results are left untouched.
        if (event.getFamily().getID() != IMediaManagerUserInput.FAMILY.getID()) {
            return;
        }

        IMediaManagerUserInput$MediaInterfaceUserInputMessage message = (IMediaManagerUserInput$MediaInterfaceUserInputMessage) event;
        try {
            IMediaManagerUserInput$MediaInterfaceUserInputMessage msg = (IMediaManagerUserInput$MediaInterfaceUserInputMessage) event;

            // Case numbers mirror ID_DTMF_ON, ID_DTMF_OFF and ID_DTMF_BURST in
            // IMediaManagerUserInput$Proxy, and parameters are read back by position in the order
            // the proxy packed them.
            switch (event.getID()) {
                case 5: // ID_DTMF_ON
                {
                    int retval = listener.dtmfOn((KeyEvent) msg.getParam1(), (ToneDirection) msg.getParam2());
                    msg.setResult(retval);
                }
                break;

                case 6: // ID_DTMF_OFF
                {
                    int retval = listener.dtmfOff();
                    msg.setResult(retval);
                }
                break;

                case 7: // ID_DTMF_BURST
                {
                    int retval = listener.dtmfBurst((KeyEvent) msg.getParam1(), (ToneDirection) msg.getParam2(), ((Integer) msg.getParam3()).intValue());
                    msg.setResult(retval);
                }
                break;

                default:
                    // An unknown id reaches the SystemException handler below, which cancels the
                    // result instead of leaving it unset.
                    throw new SystemException();
            }
        } catch (MediaManagerException error) {
            message.setError(error);
        } catch (SystemException error) {
            message.result.cancel();
        }
    }
}
