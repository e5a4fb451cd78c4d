package cip.sccp;

import cip.mmgr.MediaManagerException;

/**
 * <code>StartToneMessage2</code>
*/


final class StartToneMessage2 extends SccpMessage
{
    private static final int MESSAGE_ID = 137;


    private boolean enabled;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        // One boolean; the second argument to startTone is always true here.
        enabled = in.readBoolean();
    }

    /**
     * Executes this message.
     */
    void execute()
    {
        try
        {
            getStreaming().setMute(enabled, true);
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
