/*
 * A Feature that carries a single integer in a CallIdHolder, read back by getCount and
 * getLineNumber. Invocations are forwarded to the listener when one is set.
 */
package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;

public final class CallAgentCounterCall extends Feature {

    /**
     * Stays null unless assigned, and onInvoke skips reporting while it is null.
     */
    private FeatureListener listener = null;

    private static final int DEFAULT_VALUE = 0;

    private CallAgentCounterCall() {

    }

    public CallAgentCounterCall(int n) {
        // Empty name and initial state 0; n is stored in the CallIdHolder and returned unchanged
        // by getCount.
        super("", true, DEFAULT_VALUE, new CallIdHolder(n));
    }

    /** The line number the SCCP key event names (= getCount()). */
    public final int getLineNumber() {
        return getCount();
    }

    public final int getCount() {
        return CallIdHolder.getId((CallIdHolder) getData());
    }

    @Override
    protected void onInvoke(int feat) {
        if (listener != null) {
            listener.featureChanged(this, feat);
        }
    }

}
