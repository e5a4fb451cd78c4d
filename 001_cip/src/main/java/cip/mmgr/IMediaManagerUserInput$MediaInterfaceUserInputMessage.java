/*
 * Message for one user-input call, carrying an id, zero, two or three parameters and a
 * PendingResult that the dispatcher fills and the proxy reads. getResult returns the stored
 * Integer when await returns true; otherwise it throws the stored object as a
 * MediaManagerException.
 */
package cip.mmgr;

import cip.system.Message;
import cip.system.PendingResult;

public final class IMediaManagerUserInput$MediaInterfaceUserInputMessage
        extends Message {
    public final PendingResult result;

    public IMediaManagerUserInput$MediaInterfaceUserInputMessage(Object source, short id) {
        super(IMediaManagerUserInput.FAMILY, source, id);

        result = new PendingResult();
    }

    public IMediaManagerUserInput$MediaInterfaceUserInputMessage(Object source, short id, Object param1, Object param2) {
        super(IMediaManagerUserInput.FAMILY, source, id, param1, param2);

        result = new PendingResult();
    }

    public IMediaManagerUserInput$MediaInterfaceUserInputMessage(Object source, short id, Object param1, Object param2, Object param3) {
        super(IMediaManagerUserInput.FAMILY, source, id, param1, param2, param3);

        result = new PendingResult();
    }

    public void setError(MediaManagerException error) {
        result.setError(error);
    }

    /**
     * Boxes the listener's return value so getResult can unbox it with intValue.
     */
    public void setResult(int retval) {
        result.setResult(new Integer(retval));
    }

    public int getResult() throws MediaManagerException {
        if (result.await()) {
            return ((Integer) result.getResult()).intValue();
        } else {
            throw (MediaManagerException) result.getResult();
        }
    }
}
