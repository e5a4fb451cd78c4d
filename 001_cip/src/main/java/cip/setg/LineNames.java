package cip.setg;

/**
 * The names of the per-line SIP settings groups (LineSettingsPage), one for each of the eight SIP
 * lines (SipConfigHandler.MAX_SIP_LINES), index 0 for line 1.
 */
final class LineNames
{
    static final String[] names = {
        "SIPLine1", "SIPLine2", "SIPLine3", "SIPLine4",
        "SIPLine5", "SIPLine6", "SIPLine7", "SIPLine8"
    };

    private LineNames()
    {
    }
}
