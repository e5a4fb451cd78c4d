/*
 * Lays out the owner's item widget and frame in a full-width strip thirty units high, plus three
 * optional extra widgets that the owner provides only when hasExtras is true. The item widget's
 * text comes from the owner's caret controller, which turns the pending character into visible
 * text. That text is set at construction and again whenever focus is gained. Each method that
 * touches the extras checks hasExtras first, so the owner must report the same answer for the life
 * of this control. Construction, refresh and the first resume after either follow the same pattern
 * as the other full layouts.
 */
package cip.callui;

import app.display.AgwWidget;
import app.display.R2d;
import cip.display.Size;
import cip.display.KateWidget;
import cip.display.SkinResources;

/**
 * Layout implementation for component configuration F.
 */
final class CallControlsF implements CallComponent {
    private final CallLineWindow owner;
    private final Size size;

    // Stays true until the next resume has started the owner's animation.
    private boolean initialized;

    private KateWidget avatar;
    private AgwWidget view;

    public CallControlsF(CallLineWindow owner) {
        this.owner = owner;

        this.avatar = CallLineWindow.getItemWidget(this.owner);
        this.view = CallLineWindow.getFrame(this.owner);
        this.size = new Size(CallLineWindow.getScreen(this.owner).getMetrics().getWidth(), 30);
        this.initialized = true;

        // The owner is prepared before styling and binding touch its widgets.
        this.owner.prepare();

        applyStyle();

        bindData();
        bindExtra();

        this.avatar.setText(CallLineWindow.getCaretController(owner).getVisibleText(CallLineWindow.getPendingChar(owner)));
        this.view.setPosition2(this.owner.resolveBounds(SkinResources.ICON_AREA).getOrigin());
        this.view.setSource(CallLineWindow.getFrameSource(this.owner));

        // False here, unlike configurations A and E; the compact branch below moves only the
        // frame, never the item widget.
        CallLineWindow.applySize(this.owner, this.size, false);

        if (CallLineWindow.isCompact(this.owner)) {
            this.view.setPosition2(SkinResources.ICON_AREA.getOrigin());
        }

        layoutAll();
        hideAll();
    }

    private void bindData() {
        this.avatar.setScreen(CallLineWindow.getScreen(this.owner));
        this.view.setScreen(CallLineWindow.getScreen(this.owner));
        // Skipping this block leaves the three extra widgets unbound to the screen.
        if (this.owner.hasExtras()) {
            CallLineWindow.getExtraA(this.owner).setScreen(CallLineWindow.getScreen(this.owner));
            CallLineWindow.getExtraB(this.owner).setScreen(CallLineWindow.getScreen(this.owner));
            CallLineWindow.getExtraC(this.owner).setScreen(CallLineWindow.getScreen(this.owner));
        }
    }

    private void bindExtra() {
        this.avatar.setOffset(CallLineWindow.getPosition(this.owner));
    }

    public void refresh() {
        CallLineWindow.applySize(this.owner, this.size, false);
        bindData();
        bindExtra();
        hideAll();
        this.initialized = true;
    }

    public void onShow() {
    }

    public void onHide() {
        this.view.setSource(CallLineWindow.getFrameSource(this.owner));
        this.view.refresh();
    }

    /**
     * clearA, clearB and clearC run first, then the item text is rebuilt from the current pending
     * character and repainted.
     */
    public void onFocusGained() {
        this.owner.clearA();
        this.owner.clearB();
        this.owner.clearC();
        this.avatar.setText(CallLineWindow.getCaretController(owner).getVisibleText(CallLineWindow.getPendingChar(owner)));
        this.avatar.paint();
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
        applyStyle();
    }

    /**
     * No clock here, so time updates are ignored.
     */
    public void updateTime(long time) {
    }

    /**
     * Unlike the other layouts this hides only the item widget, after the owner's three clear
     * calls; the frame's visibility is not changed here.
     */
    public void hideAll() {
        this.owner.clearA();
        this.owner.clearB();
        this.owner.clearC();
        this.avatar.setVisible(false);
    }

    /**
     * The extras are reset on the owner through its setters, not just dropped from this object.
     */
    public void release() {
        this.avatar = null;
        this.view = null;
        if (this.owner.hasExtras()) {
            CallLineWindow.setExtraA(this.owner, null);
            CallLineWindow.setExtraB(this.owner, null);
            CallLineWindow.setExtraC(this.owner, null);
        }
    }

    public void stopAll() {
        this.avatar.disableAndRepaint(false);
        this.view.disableAndRepaint(false);
        if (this.owner.hasExtras()) {
            CallLineWindow.getExtraA(this.owner).disableAndRepaint(false);
            CallLineWindow.getExtraB(this.owner).disableAndRepaint(false);
            CallLineWindow.getExtraC(this.owner).disableAndRepaint(false);
        }
    }

    public void layoutAll() {
        this.avatar.enable();
        this.view.enable();
        if (this.owner.hasExtras()) {
            CallLineWindow.getExtraA(this.owner).enable();
            CallLineWindow.getExtraB(this.owner).enable();
            CallLineWindow.getExtraC(this.owner).enable();
        }
    }

    public void suspend() {
        R2d.suspend(536870912);
    }

    public void resume() {
        R2d.resume(536870912);
        // The animation starts only on the first resume after construction or refresh; afterwards
        // only the frame is refreshed.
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
        this.avatar.setColor(CallLineWindow.getStyle(this.owner));
        this.view.setSource(CallLineWindow.getFrameSource(this.owner));
        if (this.owner.hasExtras()) {
            // All three extras take the frame source as their background.
            CallLineWindow.getExtraA(this.owner).setBackground(CallLineWindow.getFrameSource(this.owner));
            CallLineWindow.getExtraB(this.owner).setBackground(CallLineWindow.getFrameSource(this.owner));
            CallLineWindow.getExtraC(this.owner).setBackground(CallLineWindow.getFrameSource(this.owner));
        }
    }

}
