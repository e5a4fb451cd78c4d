/*
 * Lays out the owner window's frame, clock, text and clear-button widgets in a full-width strip
 * thirty units high, and passes lifecycle callbacks on to them. The constructor styles and binds
 * the widgets, places them in resolved skin areas and sizes the owner. It then enables and hides
 * everything, so the strip starts invisible but with its clock running. refresh rebinds, re-hides
 * and re-arms the flag that lets the next resume start the owner's animation. release drops the
 * widget references, after which the other methods must not be called.
 */
package cip.callui;

import app.display.AgwWidget;
import app.display.BoundedWidget;
import app.display.ClockWidget;
import app.display.R2d;
import cip.display.Size;
import app.display.TextWidget;
import cip.display.SkinResources;

/**
 * Layout implementation for component configuration A.
 */
final class CallControlsA implements CallComponent {
    private final CallLineWindow owner;
    private final Size size;

    // Stays true until the next resume has started the owner's animation.
    private boolean initialized;

    private AgwWidget frame;
    private ClockWidget label;
    private TextWidget icon;
    private BoundedWidget button;

    public CallControlsA(CallLineWindow owner) {
        this.owner = owner;

        this.frame = CallLineWindow.getFrame(this.owner);
        this.label = CallLineWindow.getClock(this.owner);
        this.icon = CallLineWindow.getLabelB(this.owner);
        this.button = CallLineWindow.getClearButton(this.owner);
        // Width follows the screen metrics; for example a 320-wide screen gives a 320 by 30 size,
        // which getSize returns and applySize hands to the owner.
        this.size = new Size(CallLineWindow.getScreen(this.owner).getMetrics().getWidth(), 30);
        this.initialized = true;

        applyStyle();

        bindData();
        bindExtra();

        this.icon.setText(CallLineWindow.getSecondaryValue(this.owner));
        this.icon.setBounds(this.owner.resolveBounds(SkinResources.LINE1_AREA));
        this.frame.setSource(CallLineWindow.getFrameSource(this.owner));
        this.frame.setPosition2(this.owner.resolveBounds(SkinResources.ICON_AREA).getOrigin());
        this.button.setValue(app.display.IconWidget.paintableOf(SkinResources.CLEAR_IMAGE));
        this.button.setBounds(this.owner.resolveBounds(SkinResources.CLEAR_AREA), false);
        this.label.setBounds(this.owner.resolveBounds(SkinResources.FRAME_AREA));

        CallLineWindow.applySize(this.owner, this.size, true);

        // In compact mode the resolved bounds are replaced by the raw skin areas; the clock keeps
        // its resolved bounds because it is not reset here.
        if (CallLineWindow.isCompact(this.owner)) {
            this.icon.setBounds(SkinResources.LINE1_AREA);
            this.frame.setPosition2(SkinResources.ICON_AREA.getOrigin());
            this.button.setBounds(SkinResources.CLEAR_AREA, false);
        }

        // Enabling comes before hiding, so construction ends with the control enabled and its
        // clock timer started, but with every widget invisible until something shows it.
        layoutAll();
        hideAll();
    }

    private void bindData() {
        this.icon.setScreen(CallLineWindow.getScreen(this.owner));
        this.label.setScreen(CallLineWindow.getScreen(this.owner));
        this.frame.setScreen(CallLineWindow.getScreen(this.owner));
        this.button.setScreen(CallLineWindow.getScreen(this.owner));
    }

    private void bindExtra() {
        this.icon.setPosition(CallLineWindow.getPosition(this.owner));
    }

    public void refresh() {
        CallLineWindow.applySize(this.owner, this.size, true);
        bindData();
        bindExtra();
        // Hiding again after rebinding means a refreshed control always comes back invisible.
        hideAll();
        // Re-arming the flag makes the next resume start the owner's animation again.
        this.initialized = true;
    }

    public void onShow() {
    }

    public void onHide() {
        this.frame.setSource(CallLineWindow.getFrameSource(this.owner));
        this.frame.refresh();
    }

    public void onFocusGained() {
    }

    public void onFocusLost() {
        this.icon.setText(CallLineWindow.getSecondaryValue(this.owner));
        this.icon.paint();
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onAttach() {
    }

    public void reapplyStyles() {
        applyStyle();
    }

    public void updateTime(long time) {
        this.label.updateTime(time, CallLineWindow.getScreen(this.owner), CallLineWindow.getPosition(this.owner));
    }

    public void hideAll() {
        this.icon.setVisible(false);
        this.label.setVisible(false);
        this.frame.setVisible(false);
        this.button.setVisible(false);
    }

    public void release() {
        this.icon = null;
        // The clock is stopped before its reference is dropped; the null check lets a second
        // release pass without throwing.
        if (this.label != null) {
            this.label.stop(false);
        }
        this.label = null;
        this.frame = null;
        this.button = null;
    }

    public void stopAll() {
        this.icon.disableAndRepaint(false);
        this.label.stop(false);
        this.frame.disableAndRepaint(false);
        this.button.disableAndRepaint(false);
    }

    public void layoutAll() {
        this.icon.enable();
        this.label.startTimer();
        this.frame.enable();
        this.button.enable();
    }

    public void suspend() {
        R2d.suspend(536870912);
    }

    public void resume() {
        R2d.resume(536870912);
        // Only the first resume after construction or refresh starts the animation; later resumes
        // just refresh the frame and clock.
        if (this.initialized) {
            CallLineWindow.getAnimator().start(CallLineWindow.getAnimation(this.owner));
            this.initialized = false;
        }
        this.frame.refresh();
        this.label.refresh();
    }

    public Size getSize() {
        return this.size;
    }

    private void applyStyle() {
        this.icon.setColor(CallLineWindow.getStyle(this.owner));
        this.label.setColor(CallLineWindow.getStyle(this.owner));
        this.frame.setSource(CallLineWindow.getFrameSource(this.owner));
        // The button's listener is built from the frame source, the same source given to the
        // frame.
        this.button.setListener(app.display.IconWidget.paintableOf(CallLineWindow.getFrameSource(this.owner)));
    }

}
