/*
 * Lays out the owner's three text labels, frame and backspace button in a full-width strip fifty
 * units high. Each label shows one of the owner's primary, secondary and tertiary values, and the
 * button shows the owner's footer value as an icon. The constructor fills all of them. Later
 * callbacks refresh them one at a time: onShow the first label, onFocusLost the second, onEnter
 * the third, onAttach the button, onHide the frame. There is no clock, so updateTime does nothing
 * and release stops nothing before dropping references.
 */
package cip.callui;

import app.display.AgwWidget;
import app.display.BoundedWidget;
import app.display.R2d;
import cip.display.Size;
import app.display.TextWidget;
import cip.display.SkinResources;

/**
 * Layout implementation for component configuration G.
 */
final class CallControlsG implements CallComponent {
    private final CallLineWindow owner;
    private final Size size;

    // Stays true until the next resume has started the owner's animation.
    private boolean initialized;

    private TextWidget labelA;
    private TextWidget labelB;
    private TextWidget labelC;
    private AgwWidget view;
    private BoundedWidget viewB;

    public CallControlsG(CallLineWindow owner) {
        this.owner = owner;

        this.labelA = CallLineWindow.getLabelA(this.owner);
        this.labelB = CallLineWindow.getLabelB(this.owner);
        this.labelC = CallLineWindow.getLabelC(this.owner);
        this.view = CallLineWindow.getFrame(this.owner);
        this.viewB = CallLineWindow.getBackspaceButton(this.owner);
        // For a 240-wide screen the size is 240 by 50, taller than the thirty-unit strips of A, E
        // and F.
        this.size = new Size(CallLineWindow.getScreen(this.owner).getMetrics().getWidth(), 50);
        this.initialized = true;

        applyStyle();

        bindData();
        bindExtra();

        this.labelA.setText(CallLineWindow.getPrimaryValue(this.owner));
        this.labelA.setBounds(this.owner.resolveBounds(SkinResources.TITLE_AREA));
        this.labelB.setText(CallLineWindow.getSecondaryValue(this.owner));
        this.labelB.setBounds(this.owner.resolveBounds(SkinResources.LINE1_AREA));
        this.labelC.setText(CallLineWindow.getTertiaryValue(this.owner));
        this.labelC.setBounds(this.owner.resolveBounds(SkinResources.LINE2_AREA));
        this.view.setSource(CallLineWindow.getFrameSource(this.owner));
        this.view.setPosition2(this.owner.resolveBounds(SkinResources.ICON_AREA).getOrigin());
        // The button value is the footer value wrapped as a paintable icon, and the listener set
        // in applyStyle wraps the frame source the same way.
        this.viewB.setValue(app.display.IconWidget.paintableOf(CallLineWindow.getFooterValue(this.owner)));
        this.viewB.setBounds(this.owner.resolveBounds(SkinResources.BACKSPACE_AREA), false);

        // Sizes the owner with false, as F does, before the compact check may replace positions.
        CallLineWindow.applySize(this.owner, this.size, false);

        // Compact mode replaces the three labels' and the frame's resolved areas with raw skin
        // areas; the button keeps its resolved bounds.
        if (CallLineWindow.isCompact(this.owner)) {
            this.labelA.setBounds(SkinResources.TITLE_AREA);
            this.labelB.setBounds(SkinResources.LINE1_AREA);
            this.labelC.setBounds(SkinResources.LINE2_AREA);
            this.view.setPosition2(SkinResources.ICON_AREA.getOrigin());
        }

        layoutAll();
        // Enabling first and then hiding leaves every widget enabled but invisible at the end of
        // construction.
        hideAll();
    }

    private void bindData() {
        this.labelB.setScreen(CallLineWindow.getScreen(this.owner));
        this.labelC.setScreen(CallLineWindow.getScreen(this.owner));
        this.labelA.setScreen(CallLineWindow.getScreen(this.owner));
        this.view.setScreen(CallLineWindow.getScreen(this.owner));
        this.viewB.setScreen(CallLineWindow.getScreen(this.owner));
    }

    private void bindExtra() {
        // The second and third labels follow the owner's position; the first label is not
        // positioned here.
        this.labelB.setPosition(CallLineWindow.getPosition(this.owner));
        this.labelC.setPosition(CallLineWindow.getPosition(this.owner));
    }

    public void refresh() {
        CallLineWindow.applySize(this.owner, this.size, false);
        bindData();
        bindExtra();
        hideAll();
        // Re-arming the flag lets the next resume start the owner's animation again.
        this.initialized = true;
    }

    public void onShow() {
        this.labelA.setText(CallLineWindow.getPrimaryValue(this.owner));
        this.labelA.paint();
    }

    public void onHide() {
        this.view.setSource(CallLineWindow.getFrameSource(this.owner));
        this.view.refresh();
    }

    public void onFocusGained() {
    }

    public void onFocusLost() {
        this.labelB.setText(CallLineWindow.getSecondaryValue(this.owner));
        this.labelB.paint();
    }

    public void onEnter() {
        this.labelC.setText(CallLineWindow.getTertiaryValue(this.owner));
        this.labelC.paint();
    }

    public void onLeave() {
    }

    /**
     * Rebuilds the button icon from the current footer value; apart from the constructor, this is
     * the only place in the class that sets it.
     */
    public void onAttach() {
        this.viewB.setValue(app.display.IconWidget.paintableOf(CallLineWindow.getFooterValue(this.owner)));
        this.viewB.refresh();
    }

    public void reapplyStyles() {
        applyStyle();
    }

    public void updateTime(long time) {
    }

    public void hideAll() {
        this.labelB.setVisible(false);
        this.labelC.setVisible(false);
        this.labelA.setVisible(false);
        this.view.setVisible(false);
        this.viewB.setVisible(false);
    }

    /**
     * No widget is stopped here; all five references are simply dropped, after which the other
     * methods must not run.
     */
    public void release() {
        this.labelB = null;
        this.labelC = null;
        this.labelA = null;
        this.view = null;
        this.viewB = null;
    }

    public void stopAll() {
        this.labelB.disableAndRepaint(false);
        this.labelC.disableAndRepaint(false);
        this.labelA.disableAndRepaint(false);
        this.view.disableAndRepaint(false);
        this.viewB.disableAndRepaint(false);
    }

    public void layoutAll() {
        this.labelB.enable();
        this.labelC.enable();
        this.labelA.enable();
        this.view.enable();
        this.viewB.enable();
    }

    public void suspend() {
        R2d.suspend(536870912);
    }

    public void resume() {
        R2d.resume(536870912);
        // Only the first resume after construction or refresh starts the animation; every resume
        // refreshes the frame.
        if (this.initialized) {
            CallLineWindow.getAnimator().start(CallLineWindow.getAnimation(this.owner));
            this.initialized = false;
        }
        this.view.refresh();
    }

    public Size getSize() {
        return this.size;
    }

    private void applyStyle() {
        this.labelB.setColor(CallLineWindow.getStyle(this.owner));
        this.labelC.setColor(CallLineWindow.getStyle(this.owner));
        this.labelA.setColor(CallLineWindow.getStyle(this.owner));
        this.view.setSource(CallLineWindow.getFrameSource(this.owner));
        this.viewB.setListener(app.display.IconWidget.paintableOf(CallLineWindow.getFrameSource(this.owner)));
    }

}
