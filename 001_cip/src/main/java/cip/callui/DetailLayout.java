/*
 * A taller counterpart of CallStatusLayout, 90 high. It shows a title, four detail lines from the
 * owner's slot values, a frame image and a backspace button, all borrowed from a CallLineWindow.
 * The constructor styles, fills and lays out the widgets and leaves them shown and unselected.
 * Callbacks reload single widgets, refresh marks the size dirty so the next resume schedules the
 * owner's refresh task, and release drops every widget reference. There is no clock, so updateTime
 * does nothing.
 */
package cip.callui;

import app.display.BoundedWidget;
import cip.display.SkinResources;
import cip.display.TextField;
import app.display.AgwWidget;
import app.display.R2d;
import cip.display.Size;

final class DetailLayout implements CallComponent
{
    private TextField primaryLabel;
    private AgwWidget iconView;
    private BoundedWidget progressBar;
    /**
     * Full display width as it was at construction; never recomputed afterwards.
     */
    private final Size size;
    /**
     * True after construction or refresh. resume clears it once it has scheduled the owner's
     * refresh task.
     */
    private boolean sizeDirty;
    private final CallLineWindow owner;
    private TextField firstLabel;
    private TextField secondLabel;
    private TextField thirdLabel;
    private TextField fourthLabel;
    
    public DetailLayout(final CallLineWindow owner) {
        this.owner = owner;
        this.primaryLabel = CallLineWindow.getLabelA(this.owner);
        this.firstLabel = CallLineWindow.getLabelB(this.owner);
        this.secondLabel = CallLineWindow.getLabelC(this.owner);
        this.thirdLabel = CallLineWindow.getLabelD(this.owner);
        this.fourthLabel = CallLineWindow.getLabelE(this.owner);
        // Despite the field names, iconView holds the owner's frame image and progressBar holds
        // its backspace button.
        this.iconView = CallLineWindow.getFrame(this.owner);
        this.progressBar = CallLineWindow.getBackspaceButton(this.owner);
        this.size = new Size(CallLineWindow.getDisplay(this.owner).getBounds().getWidth(), 90);
        this.sizeDirty = true;
        this.applyStyle();
        this.applyDisplay();
        this.applyTextStyle();
        this.primaryLabel.setText(CallLineWindow.getPrimaryValue(owner));
        this.primaryLabel.setFont(SkinResources.TITLE_FONT);
        // getSlotValues must return at least four entries. Indexes 0 to 3 fill the detail lines in
        // order, and a shorter array throws ArrayIndexOutOfBoundsException.
        this.firstLabel.setText(CallLineWindow.getSlotValues(owner)[0]);
        this.firstLabel.setFont(SkinResources.LINE_FONT);
        this.secondLabel.setText(CallLineWindow.getSlotValues(owner)[1]);
        this.secondLabel.setFont(SkinResources.LINE_FONT);
        this.thirdLabel.setText(CallLineWindow.getSlotValues(owner)[2]);
        this.thirdLabel.setFont(SkinResources.LINE_FONT);
        this.fourthLabel.setText(CallLineWindow.getSlotValues(owner)[3]);
        this.fourthLabel.setFont(SkinResources.LINE_FONT);
        this.iconView.setAgw(CallLineWindow.getIconValue(owner));
        this.iconView.setAgw(SkinResources.STATE_ICONS);
        this.progressBar.setValue(app.display.IconWidget.paintableOf(CallLineWindow.getFooterValue(owner)));
        this.progressBar.setBounds(owner.resolveBounds(SkinResources.BACKSPACE_AREA), false);
        // Lays the owner out with false as the last argument, where CallStatusLayout passes true.
        // Compact mode then places all five labels and the frame image in fixed skin areas.
        CallLineWindow.layoutWindow(owner, this.size, false);
        if (CallLineWindow.isCompact(owner)) {
            this.primaryLabel.setBounds(SkinResources.TITLE_AREA);
            this.firstLabel.setBounds(SkinResources.LINE1_AREA);
            this.secondLabel.setBounds(SkinResources.LINE2_AREA);
            this.thirdLabel.setBounds(SkinResources.LINE3_AREA);
            this.fourthLabel.setBounds(SkinResources.LINE4_AREA);
            this.iconView.setPosition2(SkinResources.ICON_AREA.getOrigin());
        }
        this.layoutAll();
        this.refreshAll();
    }
    
    private void applyDisplay() {
        this.firstLabel.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.secondLabel.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.primaryLabel.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.iconView.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.progressBar.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.thirdLabel.setDisplay(CallLineWindow.getDisplay(this.owner));
        this.fourthLabel.setDisplay(CallLineWindow.getDisplay(this.owner));
    }
    
    /**
     * Only the four detail lines take the owner's style colour; the title keeps its own.
     */
    private void applyTextStyle() {
        this.firstLabel.setColor(CallLineWindow.getStyle(this.owner));
        this.secondLabel.setColor(CallLineWindow.getStyle(this.owner));
        this.thirdLabel.setColor(CallLineWindow.getStyle(this.owner));
        this.fourthLabel.setColor(CallLineWindow.getStyle(this.owner));
    }
    
    /**
     * Redoes layout, display, colour and deselection, but not text or position.
     */
    public void refresh() {
        CallLineWindow.layoutWindow(this.owner, this.size, false);
        this.applyDisplay();
        this.applyTextStyle();
        this.refreshAll();
        this.sizeDirty = true;
    }
    
    /**
     * Each callback reloads one widget from the owner and repaints only that widget: the title,
     * the frame image, the first, second or fourth line, or the footer button. The third line is
     * filled only by the constructor.
     */
    public void onShow() {
        this.primaryLabel.setText(CallLineWindow.getPrimaryValue(this.owner));
        this.primaryLabel.repaint();
    }
    
    public void onHide() {
        this.iconView.setAgw(CallLineWindow.getIconValue(this.owner));
        this.iconView.repaint();
    }
    
    public void onFocusGained() {
    }
    
    public void onFocusLost() {
        this.firstLabel.setText(CallLineWindow.getSlotValues(this.owner)[0]);
        this.firstLabel.repaint();
    }
    
    public void onEnter() {
        this.secondLabel.setText(CallLineWindow.getSlotValues(this.owner)[1]);
        this.secondLabel.repaint();
    }
    
    public void onLeave() {
        this.fourthLabel.setText(CallLineWindow.getSlotValues(this.owner)[3]);
        this.fourthLabel.repaint();
    }
    
    public void onAttach() {
        this.progressBar.setValue(app.display.IconWidget.paintableOf(CallLineWindow.getFooterValue(this.owner)));
        this.progressBar.repaint();
    }
    
    private void applyStyle() {
        // Every widget takes the same owner position; reapplyStyles repeats only this step.
        this.firstLabel.setPosition(CallLineWindow.getPosition(this.owner));
        this.secondLabel.setPosition(CallLineWindow.getPosition(this.owner));
        this.primaryLabel.setPosition(CallLineWindow.getPosition(this.owner));
        this.iconView.setPosition(CallLineWindow.getPosition(this.owner));
        this.progressBar.setPosition(CallLineWindow.getPosition(this.owner));
        this.thirdLabel.setPosition(CallLineWindow.getPosition(this.owner));
        this.fourthLabel.setPosition(CallLineWindow.getPosition(this.owner));
    }
    
    public void reapplyStyles() {
        this.applyStyle();
    }
    
    public void updateTime(final long n) {
    }
    
    public void refreshAll() {
        this.firstLabel.setSelected(false);
        this.secondLabel.setSelected(false);
        this.primaryLabel.setSelected(false);
        this.iconView.setSelected(false);
        this.progressBar.setSelected(false);
        this.thirdLabel.setSelected(false);
        this.fourthLabel.setSelected(false);
    }
    
    /**
     * Unlike CallStatusLayout.release, no widget is hidden before its field is cleared. Every
     * other method dereferences these fields afterwards.
     */
    public void release() {
        this.firstLabel = null;
        this.secondLabel = null;
        this.primaryLabel = null;
        this.iconView = null;
        this.progressBar = null;
        this.thirdLabel = null;
        this.fourthLabel = null;
    }
    
    /**
     * Hides the seven widgets but keeps them; layoutAll shows them again.
     */
    public void stopAll() {
        this.firstLabel.setVisible(false);
        this.secondLabel.setVisible(false);
        this.primaryLabel.setVisible(false);
        this.iconView.setVisible(false);
        this.progressBar.setVisible(false);
        this.thirdLabel.setVisible(false);
        this.fourthLabel.setVisible(false);
    }
    
    public void layoutAll() {
        this.firstLabel.show();
        this.secondLabel.show();
        this.primaryLabel.show();
        this.iconView.show();
        this.progressBar.show();
        this.thirdLabel.show();
        this.fourthLabel.show();
    }
    
    /**
     * Sets the same R2d flag that resume clears.
     */
    public void suspend() {
        R2d.setFlags(536870912);
    }
    
    public void resume() {
        R2d.clearFlags(536870912);
        // The refresh task is scheduled at most once per construction or refresh call.
        if (this.sizeDirty) {
            CallLineWindow.getScheduler().schedule(CallLineWindow.getRefreshTask(this.owner));
            this.sizeDirty = false;
        }
        // Only the frame image is repainted on resume.
        this.iconView.repaint();
    }
    
    public Size getSize() {
        return this.size;
    }
}
