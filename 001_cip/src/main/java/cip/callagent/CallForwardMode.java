package cip.callagent;

import cip.util.TextItem;

/**
 * Fixed set of call forward modes, each holding its short code as text. The constructor is
 * private.
 */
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
}



// **********************************************************************
// End of CallForwardMode
// **********************************************************************
