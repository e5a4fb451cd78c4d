/*
 * Closed set of CTI outcome values, each a TextItem. toString prefixes the text, e.g. OK prints as
 * "CTI_RESULT - OK".
 */
package cip.callagent;

import cip.util.TextItem;

public final class CtiResult extends TextItem {

	// **********************************************************************
	// Public Class Fields
	// **********************************************************************

    public static final CtiResult OK = new CtiResult("OK");

    public static final CtiResult BUSY = new CtiResult("BUSY");

    /**
     * BUSY_RESPONSE has the same text as BUSY but is a separate object, so == tells them apart
     * while both print as "CTI_RESULT - BUSY".
     */
    public static final CtiResult BUSY_RESPONSE = new CtiResult("BUSY");

	// **********************************************************************
	// Private constructor
	// **********************************************************************

    private CtiResult(String text) {
        super(text);
    }

	// **********************************************************************
	// Method toString
	// **********************************************************************

    public String toString() {
        return "CTI_RESULT - " + getText();
    }
}



	// **********************************************************************
	// End of CtiResult
	// **********************************************************************
