package cip.dir;

import cip.comp.ComponentParent;
import cip.setg.LineDataB;

public final class CallHistoryPanel extends LineDataB {
    /**
     * Constructor.
     * @param caller Parent component.
     */
    public CallHistoryPanel(final ComponentParent caller) {
        super(caller);
    }
    /**
     * @return Always false.
     */
    public boolean isInteractive() {
       // This panel never reports itself interactive, whatever its parent.
       return false;
    }
}
