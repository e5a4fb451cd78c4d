package cip.sccp;

/**
 * <code>LineStatusMessage</code>
*/


final class LineStatusMessage extends SccpMessage
{
    private static final int MESSAGE_ID = 272;


    private int lineId;
    private int lineMask;

    /**
     * Reads the fields specific to this message from the input buffer.
     *
     * @param in reads bytes from the input stream into primitives and so forth.
     */
    void readFields(SccpInputStream in)
    {
        callReference = in.readCallReference();
        lineId = in.readInt();
        lineMask = in.readInt();
    }

    /**
     * Executes this message.
     */
    void execute()
    {
        // One view is built per slot entry; bit i of lineMask marks entry i as selected, lowest
        // bit first.
        cip.app.Feature[] lines = SlotTable.getInstance().lookup(lineId);
        app.SelectableItem[] views = new app.SelectableItem[lines.length];
        // lineMask is shifted in place, so after execute it no longer holds the received value.
        // Example: mask 5 selects entries 0 and 2.
        for (int i = 0; i < lines.length; lineMask >>= 1, ++i)
        {
            cip.app.Feature line;
            if (null != (line = lines[i]))
            {
                // Selection is set on a copy, not on the table's entry; empty slots stay null.
                views[i] = (app.SelectableItem)line.copy();
                views[i].setSelected((lineMask & 1) == 1);
            }
            else
                views[i] = null; 
        }
        getCodecs().updateLineSoftkeys(callReference, views);
    }
}
