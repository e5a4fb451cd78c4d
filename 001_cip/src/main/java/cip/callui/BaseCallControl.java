/*
 * Gives the size-only layouts a shared base. The size starts at zero by zero and nearly every
 * callback does nothing. Only construction and stopAll reach the owner, both by asking it to
 * initialize, while suspend and resume pass a fixed flag value to R2d.
 */
package cip.callui;

import cip.display.R2d;
import cip.display.Size;

/**
 * Layout without widgets of its own; subclasses only set its size.
 */
class BaseCallControl implements CallComponent {
    /**
     * Protected so a subclass constructor can replace it after super() returns.
     */
    protected Size size;

    private final CallLineWindow owner;

    public BaseCallControl(CallLineWindow owner) {
        this.size = new Size(0, 0);
        this.owner = owner;
        this.owner.initialize();
    }

    public void refresh() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onFocusGained() {
    }

    public void onFocusLost() {
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onAttach() {
    }

    public void reapplyStyles() {
    }

    public void updateTime(long time) {
    }

    public void release() {
    }

    public void stopAll() {
        this.owner.initialize();
    }

    public void layoutAll() {
    }

    public void suspend() {
        R2d.suspend(536870912);
    }

    public void resume() {
        R2d.resume(536870912);
    }

    public Size getSize() {
        return this.size;
    }

}
