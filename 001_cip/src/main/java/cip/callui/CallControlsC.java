package cip.callui;

import cip.display.Size;

/**
 * Layout implementation for component configuration C.
 */
class CallControlsC extends BaseCallControl {
    CallControlsC(CallLineWindow owner) {
        super(owner);
        // Replaces the base 0x0 size with full screen width by 30.
        this.size = new Size(CallLineWindow.getScreen(owner).getMetrics().getWidth(), 30);
    }

}
