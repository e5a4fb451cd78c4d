/*
 * Lays out a call status area of height 50, using label, clock, frame and button widgets borrowed
 * from a CallLineWindow through its static accessors. The constructor applies position, display
 * and colour, fills in text, fonts and images, and lays the window out. It then shows every widget
 * and leaves it unselected. Each lifecycle callback reloads one widget from the owner. refresh
 * marks the size dirty, so the next resume schedules the owner's refresh task once. release drops
 * every widget reference, so no other method can be used after it.
 */
package cip.callui;

import app.display.BoundedWidget;
import app.display.ClockWidget;
import cip.display.SkinResources;
import cip.display.TextField;
import app.display.AgwWidget;
import app.display.R2d;
import cip.display.Size;

final class CallStatusLayout implements CallComponent
{
    private TextField primaryLabel;
    private TextField secondaryLabel;
    private TextField tertiaryLabel;
    private ClockWidget iconView;
    private AgwWidget progressBar;
    private BoundedWidget footerBar;
    /**
     * The width follows the owner's display as it was at construction. The field is final, and
     * refresh does not recompute it.
     */
    private final Size size;
    /**
     * Set by the constructor and by refresh. Cleared by resume once it has scheduled the owner's
     * refresh task.
     */
    private boolean sizeDirty;
    private final CallLineWindow owner;
    
    public CallStatusLayout(final CallLineWindow owner) {
        this.owner = owner;
        this.primaryLabel = CallLineWindow.getLabelA(this.owner);
        this.secondaryLabel = CallLineWindow.getLabelB(this.owner);
        this.tertiaryLabel = CallLineWindow.getLabelC(this.owner);
        this.iconView = CallLineWindow.getIconView(this.owner);
        // Despite the field names, progressBar holds the owner's frame widget and footerBar holds
        // its backspace button.
        this.progressBar = CallLineWindow.getFrame(this.owner);
        this.footerBar = CallLineWindow.getBackspaceButton(this.owner);
        this.size = new Size(CallLineWindow.getDisplay(this.owner).getBounds().getWidth(), 50);
        this.sizeDirty = true;
        this.applyStyle();
        this.applyDisplay();
        this.applyTextStyle();
        this.primaryLabel.setText(CallLineWindow.getPrimaryValue(owner));
        this.primaryLabel.setFont(SkinResources.TITLE_FONT);
        this.secondaryLabel.setText(CallLineWindow.getSecondaryValue(owner));
        this.secondaryLabel.setFont(SkinResources.LINE_FONT);
        this.tertiaryLabel.setText(CallLineWindow.getTertiaryValue(owner));
        this.tertiaryLabel.setFont(SkinResources.LINE_FONT);
        this.progressBar.setAgw(SkinResources.STATE_ICONS);
        this.progressBar.setAgw(CallLineWindow.getIconValue(owner));
        this.footerBar.setBounds(owner.resolveBounds(SkinResources.BACKSPACE_AREA), false);
        this.footerBar.setValue(app.display.IconWidget.paintableOf(CallLineWindow.getFooterValue(owner)));
        this.iconView.setFont(SkinResources.FRAME_FONT);
        // Lays the owner out at this layout's size. In compact mode the three labels and the frame
        // are then placed in fixed skin areas.
        CallLineWindow.layoutWindow(owner, this.size, true);
        if (CallLineWindow.isCompact(owner)) {
            this.primaryLabel.setBounds(SkinResources.TITLE_AREA);
            this.secondaryLabel.setBounds(SkinResources.LINE1_AREA);
            this.tertiaryLabel.setBounds(SkinResources.LINE2_AREA);
            this.progressBar.setPosition2(SkinResources.ICON_AREA.getOrigin());
        }
        this.layoutAll();
        this.refreshAll();
    }
    
    private void applyDisplay() {
        this.secondaryLabel.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.tertiaryLabel.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.primaryLabel.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.iconView.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.progressBar.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.footerBar.setDisplay(CallLineWindow.getDisplay(this.owner));
    }
    
    /**
     * Only the second and third lines take the owner's style colour. The title label keeps
     * whatever colour it already had.
     */
    private void applyTextStyle() {
        this.secondaryLabel.setColor(CallLineWindow.getStyle(this.owner));
        this.tertiaryLabel.setColor(CallLineWindow.getStyle(this.owner));
    }
    
    /**
     * Repeats layout, display, colour and deselection, but not position or text. reapplyStyles
     * redoes position, and the lifecycle callbacks reload text.
     */
    public void refresh() {
        CallLineWindow.layoutWindow(this.owner, this.size, true);
        this.applyDisplay();
        this.applyTextStyle();
        this.refreshAll();
        this.sizeDirty = true;
    }
    
    /**
     * Each callback reloads one widget from the owner and repaints only that widget: onShow the
     * title, onHide the frame image, onFocusLost the second line, onEnter the third line, and
     * onAttach the footer button.
     */
    public void onShow() {
        this.primaryLabel.setText(CallLineWindow.getPrimaryValue(this.owner));
        this.primaryLabel.repaint();
    }
    
    public void onHide() {
        this.progressBar.setAgw(CallLineWindow.getIconValue(this.owner));
        this.progressBar.repaint();
    }
    
    public void onFocusGained() {
    }
    
    public void onFocusLost() {
        this.secondaryLabel.setText(CallLineWindow.getSecondaryValue(this.owner));
        this.secondaryLabel.repaint();
    }
    
    public void onEnter() {
        this.tertiaryLabel.setText(CallLineWindow.getTertiaryValue(this.owner));
        this.tertiaryLabel.repaint();
    }
    
    public void onLeave() {
    }
    
    public void onAttach() {
        this.footerBar.setValue(app.display.IconWidget.paintableOf(CallLineWindow.getFooterValue(this.owner)));
        this.footerBar.repaint();
    }
    
    private void applyStyle() {
        this.secondaryLabel.setPosition(CallLineWindow.getPosition(this.owner));
        this.tertiaryLabel.setPosition(CallLineWindow.getPosition(this.owner));
        this.primaryLabel.setPosition(CallLineWindow.getPosition(this.owner));
        this.iconView.setPosition(CallLineWindow.getPosition(this.owner));
        this.progressBar.setPosition(CallLineWindow.getPosition(this.owner));
        this.footerBar.setPosition(CallLineWindow.getPosition(this.owner));
    }
    
    public void reapplyStyles() {
        this.applyStyle();
    }
    
    /**
     * Forwards the time to the clock widget, along with the owner's display and position as read
     * at the moment of the call.
     */
    public void updateTime(final long n) {
        this.iconView.updateTime(n, CallLineWindow.getDisplay(this.owner), CallLineWindow.getPosition(this.owner));
    }
    
    public void refreshAll() {
        this.secondaryLabel.setSelected(false);
        this.tertiaryLabel.setSelected(false);
        this.primaryLabel.setSelected(false);
        this.iconView.setSelected(false);
        this.progressBar.setSelected(false);
        this.footerBar.setSelected(false);
    }
    
    /**
     * Only the clock gets a null check and is hidden before being dropped. Every other method
     * dereferences these fields, so nothing else may be called after release.
     */
    public void release() {
        this.secondaryLabel = null;
        this.tertiaryLabel = null;
        this.primaryLabel = null;
        if (this.iconView != null) {
            this.iconView.setVisible(false);
        }
        this.iconView = null;
        this.progressBar = null;
        this.footerBar = null;
    }
    
    /**
     * Hides all six widgets without releasing them; layoutAll shows them again.
     */
    public void stopAll() {
        this.secondaryLabel.setVisible(false);
        this.tertiaryLabel.setVisible(false);
        this.primaryLabel.setVisible(false);
        this.iconView.setVisible(false);
        this.progressBar.setVisible(false);
        this.footerBar.setVisible(false);
    }
    
    public void layoutAll() {
        this.secondaryLabel.show();
        this.tertiaryLabel.show();
        this.primaryLabel.show();
        this.iconView.show();
        this.progressBar.show();
        this.footerBar.show();
    }
    
    /**
     * Sets the same R2d flag that resume clears.
     */
    public void suspend() {
        R2d.setFlags(536870912);
    }
    
    public void resume() {
        R2d.clearFlags(536870912);
        // Schedules the owner's refresh task at most once after each construction or refresh call.
        if (this.sizeDirty) {
            CallLineWindow.getScheduler().schedule(CallLineWindow.getRefreshTask(this.owner));
            this.sizeDirty = false;
        }
        // Only the frame and the clock are repainted on every resume; each label is repainted by
        // its own callback.
        this.progressBar.repaint();
        this.iconView.repaint();
    }
    
    public Size getSize() {
        return this.size;
    }
}
