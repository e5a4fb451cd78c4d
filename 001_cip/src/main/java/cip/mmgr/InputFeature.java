/*
 * A media feature for one input path whose state is compared with STATE_ACTIVE; MMFullDisplay
 * sends input mode 2 for that state and mode 1 for any other.
 */
package cip.mmgr;

import app.ApplicationWindowListener;
import app.StateId;

public class InputFeature extends MediaFeature {

    public static final StateId STATE_ACTIVE = StateId.create();
    public static final StateId STATE_INACTIVE = StateId.create();

    public InputFeature(String name, boolean readOnly, int type,
            int status, Object value, String toolTipText) {
        super(name, readOnly, type, status, value, toolTipText);
    }


    /** The view that shows this input is told of its changes. */
    public void addInputListener(ApplicationWindowListener listener) {
        setManager(listener);
    }
}
