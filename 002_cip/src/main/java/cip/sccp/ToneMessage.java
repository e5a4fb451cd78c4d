package cip.sccp;

import cip.mmgr.MediaManagerException;

/**
 * <code>ToneMessage</code>
*/


final class ToneMessage extends SccpMessage
{
    private static final int MESSAGE_ID = 136;

    private boolean enabled;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        // Only the value 1 enables; any other int disables.
        enabled = (in.readInt() == 1);
    }

    /**
     * Executes this message.
     */
    void execute()
    {
        try
        {
            getStreaming().setMediaState(enabled);
        }
        catch (MediaManagerException mme)
        {
            // Both failure kinds are only logged and the message ends normally.
            MessageRegistry.logError(getClass().getName(), mme.toString());
        }
        catch (cip.system.ServiceException rte)
        {
            MessageRegistry.logError(getClass().getName(), " startTone" + String.valueOf(rte.toString()));
        }
    }
}
