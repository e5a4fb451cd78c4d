/*
 * Request message that reads an int value and a name, then broadcasts the name as a codec event.
 */
package cip.sccp;

class NamedRequestMessage extends SccpMessage
{
    private static final int MESSAGE_TYPE = 0x0114;
    private static final int NO_VALUE = 0;

    protected int value;
    protected String name;

    // -------------------------------------------------------------------
    // Package private functions
    // -------------------------------------------------------------------

    void readFields(SccpInputStream dis)
    {
        value = dis.readInt();
        name = dis.readString(32);
    }

    final void execute()
    {
        // A value of 0 broadcasts the name alone; any other value is sent along with it. Both use
        // 3.
        if (value == NO_VALUE)
        {
            getCodecs().broadcastEvent(name, 3);
        } else
        {
            getCodecs().broadcastEvent(name, value, 3);
        }
    }
}
