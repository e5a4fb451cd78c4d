package cip.dir;

import cip.app.Feature;
import cip.callagent.CallRecord2;
import cip.callagent.CallDirection;
import cip.comp.ComponentModel;
import cip.display.SkinResources;
import cip.display.R2d;
import cip.go4.input.DetailsProvider;
import cip.go4.input.Operator;
import cip.l10n.LocalizedStrings;
import cip.util.TimeFormat;

/**
 * Call History Details View.
 */
class CallDetailsItem extends ComponentModel
    implements DetailsProvider {

    private String statusText;
    private CallRecord2 callDetails;
    private String callType;

    /**
     * Constructs a new call history details view object.
     * @param id    ID of this view.
     * @param title Status text of this view.
     * @param view Feature of the view.
     * @param callDetails Call history item containing the call details.
     * @param callType Name of the call history property, received/missed/dialed.
     */
    public CallDetailsItem(
        String id, String title, Feature view, CallRecord2 callDetails,
        String callType) {
        super(id, view);
        statusText = title;
        this.callDetails = callDetails;
        this.callType = callType;

        // This object supplies its own details text through DetailsProvider.
        setFullData(this);
    }

    /**
     * Something was changed in the feature the view is representing.
     * @param feature Feature being changed.
     * @param state   State of the change.
     */
    protected void onFeatureChanged(Feature feature, int state) {
        if (feature.getData().equals(Operator.BACK)) {
            removeMe();
        }
    }

    /**
     * Select features for item.
     */
    protected void applyFeatures() {
        // Only slot 2, BACK, is filled and enabled.
        Feature[] features = new Feature[] {
            null, null, Operator.createItem(Operator.BACK, 2058)
        };
        features[2].setEnabled(true);
        setDynamicFeatures(features);
    }

    /**
     * Dialer event handling: Initialize event
     */
    protected void onInitialize() {
        setTitle(LocalizedStrings.getString(876));
        applyFeatures();
        setStatus(createStatus(statusText));        
    }

    /**
     * Dialer event handling: Deinitialize event.
     */
    protected void onDeinitialize() {

    }

    /**
     * Build the details page text.
     */
    public String buildDetailsText() {
        StringBuffer sb = new StringBuffer();
        // Both names come from entry 0 of the item.
        String remoteName = callDetails.getRemoteNameAt(0);
        String localName = callDetails.getLocalNameAt(0);
        String remote = callDetails.getRemoteNumber();
        String remoteLabel = callDetails.getRemoteName();
        String localNumber = callDetails.getDisplayNumber();
        String typeName = callDetails.getTypeName();
        boolean remoteRtl = false;
        boolean remoteNameRtl = false;
        if (SkinResources.isRightToLeft()) {
            // The following is to determine whether we need to change direction
            // from RTL to LTR. If this format method returns the same, then
            // it returned a LTR string, in which case we need to make the
            // addition for directionality.
            String rFormatted = R2d.getDisplayString(remote);
            String rNameFormatted = R2d.getDisplayString(remoteName);
            if (rFormatted.equals(remote)) {
                remoteRtl = true;
            }
            if (rNameFormatted.equals(remoteName)) {
                remoteNameRtl = true;
            }
        }
        // The number is followed by the remote label in parentheses, for example "100" and "Desk"
        // give "100 (Desk)". Without a number, the label alone is used. In RTL the parenthesised
        // part is always embedded.
        String remoteIdentifier = remote.equals("")
                                  ? remoteLabel
                                  : ((remoteRtl)
                                     ? "" + '\u202a' + remote + '\u202c'
                                     : remote) +
                                  ((SkinResources.isRightToLeft())
                                     ? ('\u202a' + " (" + remoteLabel + ")" +
                                        '\u202c') : (" (" + remoteLabel + ")"));
        // Same shape for the remote name, with the local name in parentheses; an empty remote name
        // gives the local name alone.
        String peerNetworkName = remoteName.equals("")
                                 ? localName
                                 : ((remoteNameRtl)
                                     ? "" + '\u202a' + remoteName + '\u202c'
                                     : remoteName) +
                                 ((SkinResources.isRightToLeft())
                                     ? ('\u202a' + " (" + localName + ")" +
                                        '\u202c') : (" (" + localName + ")"));
        // Uses the display number, or the display name when the number is empty.
        String remoteDisplayOrLocalNumber = localNumber.equals("")
                                            ? callDetails.getDisplayName()
                                            : localNumber;
        String dur = TimeFormat.formatRelativeDate(callDetails.getDuration());

        // Placed calls, and intercom-type calls in the intercom list, lead with the remote
        // identifier; all others lead with the peer name.
        if (callType.equals("device.calls.placed") ||
            (callType.equals("device.calls.intercom") &&
             typeName.equals(CallDirection.INTERCOM.toString()))) {
            sb.append(LocalizedStrings.PRIMARY_FORMAT.format(remoteIdentifier)).
                append("\n");
            sb.append(LocalizedStrings.SECONDARY_FORMAT.format(
                remoteDisplayOrLocalNumber)).append("\n");
        } else {
            sb.append(LocalizedStrings.SECONDARY_FORMAT.format(
                peerNetworkName)).append("\n");
            sb.append(LocalizedStrings.PRIMARY_FORMAT.format(
                remoteDisplayOrLocalNumber)).append("\n");
        }
        sb.append(dur).append("\n");

        // Missed calls get no redirection line. An empty target shows localized default text,
        // "hidden" drops the line, and any other value is shown as is.
        if (!callType.equals("device.calls.missed")) {
            // Append redirection information
            String redirect = null;
            if (callDetails.getRedirectTarget().equals("")) {
                redirect = LocalizedStrings.getString(879);
            } else if (callDetails.getRedirectTarget().equals("hidden")) {
                redirect = null;
            } else {
                redirect = callDetails.getRedirectTarget();
            }
            if (redirect != null) {
                sb.append(LocalizedStrings.getString(877)).append(" ").append(redirect).append(
                    "\n");
            }
        }

        return sb.toString();
    }

    /**
     * Returns the details text of the item.
     */
    public String getDetailsText() {
        return buildDetailsText();
    }

    protected void suspendFeature(int feat) {
        super.suspendFeature(feat);
    }

    protected void clearSuspended() {
        super.clearSuspended();
    }

    public void onOpen() {
    }

    public void onClose() {
    }
}
