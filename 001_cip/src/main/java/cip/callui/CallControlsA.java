package cip.callui;

import app.display.AgwWidget;
import app.display.BoundedWidget;
import app.display.ClockWidget;
import cip.display.R2d;
import cip.display.Size;
import app.display.TextWidget;
import app.display.WidgetIds;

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

    /**
     * Takes its four widgets from the owner and returns with them enabled, the clock timer
     * running, and everything hidden.
     */
    public CallControlsA(CallLineWindow owner) {
        this.owner = owner;

        this.frame = CallLineWindow.getFrame(this.owner);
        this.label = CallLineWindow.getClock(this.owner);
        this.icon = CallLineWindow.getLabelB(this.owner);
        this.button = CallLineWindow.getButton(this.owner);
        // Full screen width by a fixed height of 30, read once here; refresh reapplies this same
        // size.
        this.size = new Size(CallLineWindow.getScreen(this.owner).getMetrics().getWidth(), 30);
        this.initialized = true;

        applyStyle();

        bindData();
        bindExtra();

        this.icon.setSource(CallLineWindow.getLabelBSource(this.owner));
        this.icon.setBounds(this.owner.getWidget(WidgetIds.ICON_ID));
        this.frame.setSource(CallLineWindow.getFrameSource(this.owner));
        this.frame.setHighlighted(this.owner.getWidget(WidgetIds.FRAME_ID).getValue());
        this.button.setValue(WidgetIds.BUTTON_ALT_ID);
        this.button.setBounds(this.owner.getWidget(WidgetIds.BUTTON_ID), false);
        this.label.setBounds(this.owner.getWidget(WidgetIds.LABEL_ID));

        CallLineWindow.applySize(this.owner, this.size, true);

        // Compact mode runs after the regular setup, so its ids overwrite the icon text, the frame
        // highlight and the button value set above.
        if (CallLineWindow.isCompact(this.owner)) {
            this.icon.setTextId(WidgetIds.ICON_ID);
            this.frame.setHighlighted(WidgetIds.FRAME_ID);
            this.button.setValue(WidgetIds.BUTTON_ID);
        }

        // Enable first, then hide: the widgets stay live but invisible until shown.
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
        this.icon.setOffset(CallLineWindow.getIconOffset(this.owner));
    }

    /**
     * Re-arms initialized so that the next resume starts the owner's animation again. Sources and
     * bounds from the constructor are not redone.
     */
    public void refresh() {
        CallLineWindow.applySize(this.owner, this.size, true);
        bindData();
        bindExtra();
        hideAll();
        this.initialized = true;
    }

    public void onShow() {
    }

    /**
     * Only onHide and onFocusLost do work here: they reload the frame and the icon from the
     * owner's sources.
     */
    public void onHide() {
        this.frame.setSource(CallLineWindow.getFrameSource(this.owner));
        this.frame.refresh();
    }

    public void onFocusGained() {
    }

    public void onFocusLost() {
        this.icon.setSource(CallLineWindow.getLabelBSource(this.owner));
        this.icon.refresh();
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
        this.label.restore(time, CallLineWindow.getScreen(this.owner), CallLineWindow.getStyle(this.owner));
    }

    public void hideAll() {
        this.icon.setVisible(false);
        this.label.setVisible(false);
        this.frame.setVisible(false);
        this.button.setVisible(false);
    }

    /**
     * The clock is stopped before its reference is dropped. After this, only release may be called
     * again, since the clock stop is guarded.
     */
    public void release() {
        this.icon = null;
        if (this.label != null) {
            this.label.stop(false);
        }
        this.label = null;
        this.frame = null;
        this.button = null;
    }

    /**
     * Counterpart of layoutAll: the clock is stopped rather than disabled.
     */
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
        // resume must pass the same value.
        R2d.suspend(536870912);
    }

    /**
     * The animation starts only on the first resume after construction or refresh. Every resume
     * refreshes the frame and the clock.
     */
    public void resume() {
        R2d.resume(536870912);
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
        this.icon.setStyle(CallLineWindow.getStyle(this.owner));
        this.label.setStyle(CallLineWindow.getStyle(this.owner));
        this.frame.setStyle(CallLineWindow.getStyle(this.owner));
        this.button.setStyle(CallLineWindow.getStyle(this.owner));
    }

}
