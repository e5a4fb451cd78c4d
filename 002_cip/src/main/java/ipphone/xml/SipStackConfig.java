/*
 * Holds the SIP stack's retransmission, expiry and timer values, the redirect limit, the remote
 * party id flag and the user info text. The constructor fixes all of them once.
 */
package ipphone.xml;

/**
 * The SIP stack timers of a parsed configuration (XmlSipConfigObject.setSipStack).
 */
public final class SipStackConfig
{
    public final int inviteRetx;
    public final int retx;
    public final int inviteExpires;
    public final int registerExpires;
    public final int registerDelta;
    public final int keepaliveExpires;
    public final int subscribeExpires;
    public final int subscribeDelta;
    public final int timerT1;
    public final int timerT2;
    public final int maxRedirects;
    public final boolean remotePartyId;
    public final String userInfo;

    /**
     * Eleven ints come in a row, so swapping two of them compiles unnoticed, and the order must
     * match the one setSipStack passes. Values are stored as given, with no unit conversion or
     * range check.
     */
    public SipStackConfig(
            int inviteRetx,
            int retx,
            int inviteExpires,
            int registerExpires,
            int registerDelta,
            int keepaliveExpires,
            int subscribeExpires,
            int subscribeDelta,
            int timerT1,
            int timerT2,
            int maxRedirects,
            boolean remotePartyId,
            String userInfo)
    {
        this.inviteRetx = inviteRetx;
        this.retx = retx;
        this.inviteExpires = inviteExpires;
        this.registerExpires = registerExpires;
        this.registerDelta = registerDelta;
        this.keepaliveExpires = keepaliveExpires;
        this.subscribeExpires = subscribeExpires;
        this.subscribeDelta = subscribeDelta;
        this.timerT1 = timerT1;
        this.timerT2 = timerT2;
        this.maxRedirects = maxRedirects;
        this.remotePartyId = remotePartyId;
        this.userInfo = userInfo;
    }
}
