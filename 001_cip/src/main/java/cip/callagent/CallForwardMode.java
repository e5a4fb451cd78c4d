/*
 * Closed set of three call forwarding modes, each a TextItem carrying a short text code. The
 * private constructor keeps any other instance from being made.
 */
package cip.callagent;

import cip.util.TextItem;

public final class CallForwardMode extends TextItem {

    // **********************************************************************
    // Public Static Fields
    // **********************************************************************

    public static final CallForwardMode FORWARD_ALL = new CallForwardMode(
            "CF_ALL");

    public static final CallForwardMode FORWARD_BUSY = new CallForwardMode(
            "CF_BUSY");

    public static final CallForwardMode FORWARD_NO_ANSWER = new CallForwardMode(
            "CF_NO_ANS");

    // **********************************************************************
    // Private constructor
    // **********************************************************************

    private CallForwardMode(String text) {
        super(text);
    }

    // The names the call agent's event handler (CallAgentEventHandler.sendAssignment) reads them by.
    public static final CallForwardMode ALL = FORWARD_ALL;
    /**
     * ALL, BUSY and NO_ANSWER are further names for the same three objects, e.g. ALL ==
     * FORWARD_ALL, so a comparison by == works with either name.
     */
    public static final CallForwardMode BUSY = FORWARD_BUSY;
    public static final CallForwardMode NO_ANSWER = FORWARD_NO_ANSWER;
}



// **********************************************************************
// End of CallForwardMode
// **********************************************************************
