package cip.callui;

import cip.display.Size;

/**
 * Layout implementation for component configuration B.
 */
class CallControlsB extends BaseCallControl {
    CallControlsB(CallLineWindow owner) {
        super(owner);
        // Replaces the 0x0 size set by the base constructor with full screen width by 90.
        this.size = new Size(CallLineWindow.getScreen(owner).getMetrics().getWidth(), 90);
    }

}
