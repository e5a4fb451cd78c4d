/*
 * Carries the SIP call-feature settings of a parsed configuration as immutable public fields:
 * on/off flags as booleans, several settings as bytes, and six service addresses as strings. The
 * constructor assigns every field once, with no checks or conversion.
 */
package ipphone.xml;

/**
 * The SIP call features of a parsed configuration (XmlSipConfigObject.setSipCallFeatures).
 */
public final class SipCallFeaturesConfig
{
    public final boolean confJoinEnable;
    public final boolean localCfwdEnable;
    public final String callForwardUri;
    public final String callPickupUri;
    public final String callPickupListUri;
    public final String callPickupGroupUri;
    public final String meetMeServiceUri;
    public final String abbrDialServiceUri;
    public final boolean rfc2543Hold;
    /**
     * The byte fields keep whatever value the caller passes. This class gives them no meaning and
     * no range check.
     */
    public final byte autoComplete;
    public final byte callHoldRingback;
    public final boolean semiAttendedTransfer;
    public final byte anonymousCallBlock;
    public final byte callerIdBlocking;
    public final byte dndControl;
    public final boolean remoteCcEnabled;
    public final boolean retainForwardInformation;

    /**
     * The seventeen parameters follow the order of the fields and are passed by position.
     * Neighbours of the same type, such as the six URI strings or callerIdBlocking and dndControl,
     * can be swapped without a compile error.
     */
    public SipCallFeaturesConfig(
            boolean confJoinEnable,
            boolean localCfwdEnable,
            String callForwardUri,
            String callPickupUri,
            String callPickupListUri,
            String callPickupGroupUri,
            String meetMeServiceUri,
            String abbrDialServiceUri,
            boolean rfc2543Hold,
            byte autoComplete,
            byte callHoldRingback,
            boolean semiAttendedTransfer,
            byte anonymousCallBlock,
            byte callerIdBlocking,
            byte dndControl,
            boolean remoteCcEnabled,
            boolean retainForwardInformation)
    {
        this.confJoinEnable = confJoinEnable;
        this.localCfwdEnable = localCfwdEnable;
        this.callForwardUri = callForwardUri;
        this.callPickupUri = callPickupUri;
        this.callPickupListUri = callPickupListUri;
        this.callPickupGroupUri = callPickupGroupUri;
        this.meetMeServiceUri = meetMeServiceUri;
        this.abbrDialServiceUri = abbrDialServiceUri;
        this.rfc2543Hold = rfc2543Hold;
        this.autoComplete = autoComplete;
        this.callHoldRingback = callHoldRingback;
        this.semiAttendedTransfer = semiAttendedTransfer;
        this.anonymousCallBlock = anonymousCallBlock;
        this.callerIdBlocking = callerIdBlocking;
        this.dndControl = dndControl;
        this.remoteCcEnabled = remoteCcEnabled;
        this.retainForwardInformation = retainForwardInformation;
    }
}
