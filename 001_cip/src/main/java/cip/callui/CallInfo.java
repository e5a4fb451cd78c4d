/*
 * Holds the display state of one call: its text, four visibility flags, the remote name and a
 * feature array, plus the call agent notifier and event sender given at construction. setText can
 * signal a change through the inherited changed method, while the other setters store silently.
 * refresh invokes the item's data as a Feature, but only when a help manager exists and reports
 * help active.
 */
package cip.callui;

import cip.callagent.CallAgentNotifier;
import cip.callagent.CallEventSender;
import cip.comp.DataItem;
import cip.app.Feature;
import cip.system.SystemManager;

/**
 * Call-specific UI info.
 */
public class CallInfo extends DataItem {
    private String sourceName;
    private int sourceId;
    private Feature[] appArray;
    /**
     * Starts as an empty string rather than null, so getText is non-null until a null is stored.
     */
    private String text = "";
    private String remoteName;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;
    private CallAgentNotifier callAgent;
    private CallEventSender agentData;

    public CallInfo(String name, CallAgentNotifier rep, CallEventSender cep, String sourceName, int sourceId) {
        super(name, true, 0, null);
        this.callAgent = rep;
        this.agentData = cep;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
    }

    public void refresh() {
        // The data must be a Feature here or the cast throws ClassCastException; outside help mode
        // nothing happens.
        if (SystemManager.getHelpManager() != null && SystemManager.getHelpManager().isHelpActive()) {
            ((Feature)this.getData()).invoke();
        }
    }

    /**
     * The reason is ignored; every invocation refreshes, so while help is shown the call's
     * feature (its CallAgentCall) shows the call's statistics.
     */
    public void invokeReason(int reason) {
        this.refresh();
    }

    public void setText(String text, boolean notify) {
        this.text = text;
        // Passing false stores the text without calling changed.
        if (notify) {
            this.changed();
        }
    }

    public String getText() {
        return this.text;
    }

    /**
     * All four flags are replaced on every call; there is no way to set one alone.
     */
    public void setFlags(boolean a, boolean b, boolean c, boolean d) {
        this.flagA = a;
        this.flagB = b;
        this.flagC = c;
        this.flagD = d;
    }

    /**
     * Getter names run one letter ahead of the fields: isNameShown returns the first setFlags
     * argument, isNumberShown the second, isCallingPartyShown the third, isRemotePartyShown the fourth.
     */
    boolean isNameShown() {
        return this.flagA;
    }

    boolean isNumberShown() {
        return this.flagB;
    }

    boolean isCallingPartyShown() {
        return this.flagC;
    }

    boolean isRemotePartyShown() {
        return this.flagD;
    }

    public CallAgentNotifier getCallAgent() {
        return this.callAgent;
    }

    public CallEventSender getAgentData() {
        return this.agentData;
    }

    public void setRemoteName(String name) {
        this.remoteName = name;
    }

    public String getRemoteName() {
        return this.remoteName;
    }

    public void setAppArray(Feature[] appArray) {
        this.appArray = appArray;
    }

    public Feature[] getAppArray() {
        return this.appArray;
    }

}
