package cip.mmgr;

import app.StateId;

public class InputFeature extends MediaFeature {

    /**
     * MMFullDisplay treats any state other than the ID of STATE_ACTIVE as inactive.
     */
    public static final StateId STATE_ACTIVE = StateId.create();
    public static final StateId STATE_INACTIVE = StateId.create();

    public InputFeature(String name, boolean readOnly, int type,
            int status, Object value, String toolTipText) {
        super(name, readOnly, type, status, value, toolTipText);
    }

}
