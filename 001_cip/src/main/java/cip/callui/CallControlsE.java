/*
 * Lays out the owner's two text labels, clock and frame in a full-width strip thirty units high
 * and passes lifecycle callbacks on to them. Construction styles and binds the widgets, fills the
 * labels with the owner's primary and secondary values and places everything in resolved skin
 * areas. It then sizes the owner and enables and hides all widgets. onShow, onFocusLost and onHide
 * each reload one widget from the owner and repaint or refresh it, and the first resume after
 * construction or refresh starts the owner's animation.
 */
package cip.callui;

import app.display.AgwWidget;
import app.display.ClockWidget;
import app.display.R2d;
import cip.display.Size;
import app.display.TextWidget;
import cip.display.SkinResources;

/**
 * Layout implementation for component configuration E.
 */
final class CallControlsE implements CallComponent {
    private final CallLineWindow owner;
    private final Size size;

    // Stays true until the next resume has started the owner's animation.
    private boolean initialized;

    private TextWidget labelA;
    private TextWidget labelB;
    private ClockWidget view;
    private AgwWidget viewB;

    public CallControlsE(CallLineWindow owner) {
        this.owner = owner;

        this.labelA = CallLineWindow.getLabelA(this.owner);
        this.labelB = CallLineWindow.getLabelB(this.owner);
        this.view = CallLineWindow.getClock(this.owner);
        this.viewB = CallLineWindow.getFrame(this.owner);
        // For a 480-wide screen the size is 480 by 30.
        this.size = new Size(CallLineWindow.getScreen(this.owner).getMetrics().getWidth(), 30);
        this.initialized = true;

        applyStyle();

        bindData();
        bindExtra();

        this.labelA.setText(CallLineWindow.getPrimaryValue(owner));
        this.labelA.setBounds(this.owner.resolveBounds(SkinResources.TITLE_AREA));
        this.labelB.setText(CallLineWindow.getSecondaryValue(this.owner));
        this.labelB.setBounds(this.owner.resolveBounds(SkinResources.LINE1_AREA));
        this.viewB.setSource(CallLineWindow.getFrameSource(this.owner));
        this.viewB.setPosition2(this.owner.resolveBounds(SkinResources.ICON_AREA).getOrigin());
        this.view.setBounds(this.owner.resolveBounds(SkinResources.FRAME_AREA));

        // The final true argument is the same one configuration A passes; F and G pass false.
        CallLineWindow.applySize(this.owner, this.size, true);

        // Compact mode swaps the resolved label and frame positions for the raw skin areas; the
        // clock keeps its resolved bounds.
        if (CallLineWindow.isCompact(this.owner)) {
            this.labelA.setBounds(SkinResources.TITLE_AREA);
            this.labelB.setBounds(SkinResources.LINE1_AREA);
            this.viewB.setPosition2(SkinResources.ICON_AREA.getOrigin());
        }

        layoutAll();
        // Enabling before hiding leaves the clock timer running while every widget is invisible.
        hideAll();
    }

    private void bindData() {
        this.labelB.setScreen(CallLineWindow.getScreen(this.owner));
        this.labelA.setScreen(CallLineWindow.getScreen(this.owner));
        this.view.setScreen(CallLineWindow.getScreen(this.owner));
        this.viewB.setScreen(CallLineWindow.getScreen(this.owner));
    }

    /**
     * Only labelB receives the owner's position; labelA is never positioned by this class.
     */
    private void bindExtra() {
        this.labelB.setPosition(CallLineWindow.getPosition(this.owner));
    }

    public void refresh() {
        CallLineWindow.applySize(this.owner, this.size, true);
        bindData();
        bindExtra();
        hideAll();
        // Re-arming this flag makes the next resume start the animation again.
        this.initialized = true;
    }

    public void onShow() {
        this.labelA.setText(CallLineWindow.getPrimaryValue(this.owner));
        this.labelA.paint();
    }

    public void onHide() {
        this.viewB.setSource(CallLineWindow.getFrameSource(this.owner));
        this.viewB.refresh();
    }

    public void onFocusGained() {
    }

    public void onFocusLost() {
        this.labelB.setText(CallLineWindow.getSecondaryValue(this.owner));
        this.labelB.paint();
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
        this.view.updateTime(time, CallLineWindow.getScreen(this.owner), CallLineWindow.getPosition(this.owner));
    }

    public void hideAll() {
        this.labelB.setVisible(false);
        this.labelA.setVisible(false);
        this.view.setVisible(false);
        this.viewB.setVisible(false);
    }

    public void release() {
        this.labelB = null;
        this.labelA = null;
        // Only the clock is stopped before being dropped; the check keeps a repeated release from
        // throwing.
        if (this.view != null) {
            this.view.stop(false);
        }
        this.view = null;
        this.viewB = null;
    }

    /**
     * Like the other widget methods this dereferences the fields directly, so it must not run
     * after release.
     */
    public void stopAll() {
        this.labelB.disableAndRepaint(false);
        this.labelA.disableAndRepaint(false);
        this.view.stop(false);
        this.viewB.disableAndRepaint(false);
    }

    public void layoutAll() {
        this.labelB.enable();
        this.labelA.enable();
        this.view.startTimer();
        this.viewB.enable();
    }

    public void suspend() {
        R2d.suspend(536870912);
    }

    public void resume() {
        R2d.resume(536870912);
        // Without this flag every resume would restart the owner's animation; with it the
        // animation starts once per construction or refresh.
        if (this.initialized) {
            CallLineWindow.getAnimator().start(CallLineWindow.getAnimation(this.owner));
            this.initialized = false;
        }
        this.viewB.refresh();
        this.view.refresh();
    }

    public Size getSize() {
        return this.size;
    }

    private void applyStyle() {
        this.labelB.setColor(CallLineWindow.getStyle(this.owner));
        this.labelA.setColor(CallLineWindow.getStyle(this.owner));
        this.view.setColor(CallLineWindow.getStyle(this.owner));
        this.viewB.setSource(CallLineWindow.getFrameSource(this.owner));
    }

}
