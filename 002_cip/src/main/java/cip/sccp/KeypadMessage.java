/*
 * Forwards a key value to the call context's notifyStatus with status 2. The value comes from the
 * reader or is passed in directly.
 */
package cip.sccp;

class KeypadMessage extends SccpMessage
{
    private static final int NO_KEY = -2;

    KeypadMessage()
    {
    }

    void readFields(SccpInputStream in)
    {
    }

    void execute()
    {
        getCallContext().notifyStatus(getReaderValue(), 2);
    }

    void sendKey(int key)
    {
        getCallContext().notifyStatus(key, 2);
    }
}
