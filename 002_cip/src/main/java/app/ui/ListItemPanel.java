/*
 * Draws a list row with an optional counter, a header carrying the title, body text, and an option
 * popup shown while a selection id is set. createViews builds any missing text fields hidden.
 * updateLayout attaches them, picks colours by focus and enabled state, and places the header at
 * the row top with the body one ITEM_SIZE height below. layoutPopup then draws the border strip at
 * the right edge and records the hitArea that contains() tests. measure advances the cursor by the
 * same height formula without drawing, and updateData stores the body text and notifies prompt
 * listeners when it changes.
 */
package app.ui;

import app.PromptListener;
import cip.app.Feature;
import cip.comp.ComponentContainer;
import cip.comp.FeatureComponent;
import cip.comp.DrawInformation;
import cip.display.Color;
import cip.display.DrawSurface;
import cip.display.Drawable;
import cip.display.OptionButton;
import cip.display.Point;
import cip.display.R2d;
import cip.display.Rect;
import cip.display.Size;
import cip.display.SkinResources;
import cip.display.TextField;
import cip.system.SystemManager;
import cip.system.Listener;

public class ListItemPanel extends TooltipComponent {
    protected String text;
    protected TextField counterLabel;
    protected TextField headerView;
    protected TextField bodyView;
    protected OptionButton popup;
    protected Rect popupAnchor;
    /**
     * Empty until the first layout, so contains() is false before then; layoutPopup replaces it
     * each time.
     */
    private Rect hitArea;
    protected Color normalColor;
    protected Color selectedColor;
    /**
     * Cached String class used by updateData for its exact-type check.
     */
    static Class class$java$lang$String;
    protected Drawable selectedItem;
    private Drawable activeBorder;

    public boolean contains(Object obj) {
        return this.hitArea.contains((Point)obj);
    }

    protected void createViews() {
        // A nonzero selection id switches to the large layout and needs the popup.
        if (this.getSelectionId() != 0) {
            this.largeLayout = true;
            if (this.popup == null) {
                this.popup = new OptionButton(this, null, this.getTitleWidth(this.popupAnchor), null, this.selectedItem, Point.ORIGIN);
                this.popup.setVisible(false);
            }
        }
        // The counter exists only when hasCounter is true. Its alignment argument is the reverse
        // of the header's and body's: 1 versus 0 when the locale is set.
        if (this.counterLabel == null && this.hasCounter()) {
            this.counterLabel = new TextField(this, null, this.getTitleWidth(SkinResources.COUNTER_TEXT), "", this.localeSet ? 1 : 0, 2, Color.WHITE, SkinResources.COUNTER_STYLE);
            this.counterLabel.setVisible(false);
        }
        if (this.headerView == null) {
            // Disabled features are drawn in selectedColor, enabled ones in normalColor; both
            // colours were last set by the focus check in updateLayout.
            this.headerView = new TextField(this, null, this.getTitleWidth(this.largeLayout ? SkinResources.ITEM_SIZE : SkinResources.ALT_ITEM_SIZE), "", this.localeSet ? 0 : 1, 1, this.feature.isEnabled() ? this.normalColor : this.selectedColor, SkinResources.menuItemFont);
            this.headerView.setRenderer(R2d.getInstance());
            this.headerView.setVisible(false);
        }
        if (this.bodyView == null) {
            this.bodyView = new TextField(this, null, this.getTitleWidth(SkinResources.ITEM_SIZE), this.text, this.localeSet ? 0 : 1, 2, this.feature.isEnabled() ? this.normalColor : this.selectedColor, SkinResources.menuItemFont);
            this.bodyView.setVisible(false);
        }
        // With the locale set, the text rectangles are set again after creation.
        if (this.localeSet) {
            if (this.counterLabel != null) {
                this.counterLabel.setTextRect(SkinResources.COUNTER_TEXT);
            }
            this.headerView.setTextRect(this.largeLayout ? SkinResources.ITEM_SIZE : SkinResources.ALT_ITEM_SIZE);
            this.bodyView.setTextRect(SkinResources.ITEM_SIZE);
        }
    }

    public void onCreate() {
    }

    /**
     * Each view is taken off the screen, disposed and nulled, so the next createViews rebuilds it
     * and a second call here does nothing.
     */
    protected void disposeViews() {
        // Hiding first clears each view's screen area before it is released.
        hideViews();
        if (this.counterLabel != null) {
            this.counterLabel.dispose();
            this.counterLabel = null;
        }
        if (this.headerView != null) {
            this.headerView.dispose();
            this.headerView = null;
        }
        if (this.bodyView != null) {
            this.bodyView.dispose();
            this.bodyView = null;
        }
        if (this.popup != null) {
            this.popup.dispose();
            this.popup = null;
        }
    }

    /**
     * Each view may be missing, for example the counter when hasCounter is false, so every one is
     * null-checked.
     */
    protected void showViews() {
        if (this.counterLabel != null) {
            this.counterLabel.show();
        }
        if (this.headerView != null) {
            this.headerView.show();
        }
        if (this.bodyView != null) {
            this.bodyView.show();
        }
        if (this.popup != null) {
            this.popup.show();
        }
    }

    /** The row's text is taken off the screen, its area cleared. */
    protected void hideViews() {
        if (this.counterLabel != null) {
            this.counterLabel.hide(true);
        }
        if (this.headerView != null) {
            this.headerView.hide(true);
        }
        if (this.bodyView != null) {
            this.bodyView.hide(true);
        }
        if (this.popup != null) {
            this.popup.setVisible(false);
        }
    }

    protected void onShow() {
    }

    public ListItemPanel(String name, cip.comp.ComponentContext parent, Feature data) {
        super(name, parent, data);
        this.hitArea = new Rect(0, 0, 0, 0);
        this.normalColor = SkinResources.DEFAULT_TEXT_COLOR;
        this.selectedColor = SkinResources.DEFAULT_SELECTED_COLOR;
        this.popupAnchor = new Rect(SkinResources.DEFAULT_RECT);
    }

    public void onResume() {
    }

    /**
     * Listeners are notified only when the old text is non-empty and differs from the new value.
     * Example: "a" to "b" notifies, "" to "b" does not. Every registered listener is cast to
     * PromptListener, so one of any other type throws ClassCastException.
     */
    protected void updateData(Feature data) {
        if (this.text != null && data != null && !this.text.equals("") && !this.text.equals(data.getData())) {
            cip.app.ApplicationManager sysMan = SystemManager.getApplicationManager();
            Listener[] manArr = sysMan.getListeners();
            for (int i = 0; i < manArr.length; i++) {
                PromptListener manager = (PromptListener)manArr[i];
                manager.notifyChanged();
            }
        }
        // The text is kept only when the value's class is exactly String; null data or another
        // type leaves "". A null value inside non-null data throws at getClass.
        if (data != null && data.getData().getClass() == (class$java$lang$String == null ? (class$java$lang$String = ListItemPanel.class$("java.lang.String")) : class$java$lang$String)) {
            this.text = (String)data.getData();
        } else {
            this.text = "";
        }
    }

    public void updateLayout() {
        DrawInformation cursor = this.getCursor();
        Rect bounds = (Rect)cursor.target;
        DrawSurface surface = (DrawSurface)cursor.data;
        Rect itemDimensions = new Rect(this.getTitleWidth(SkinResources.ITEM_SIZE));
        itemDimensions.setHeight(0);
        // The popup is created on demand and attached, or disposed and dropped once the selection
        // id becomes 0.
        if (this.getSelectionId() != 0) {
            this.largeLayout = true;
            this.selectedItem = (Drawable)this.getItemById(this.getSelectionId());
            if (this.popup == null) {
                this.popup = new OptionButton(this, null, this.getTitleWidth(this.popupAnchor), null, this.selectedItem, Point.ORIGIN);
                this.popup.setVisible(false);
            }
            this.popup.attach(surface);
        } else {
            this.largeLayout = false;
            if (this.popup != null) {
                this.popup.dispose();
                this.popup = null;
            }
            this.selectedItem = null;
        }
        // From here on the header and body are used without null checks, and so is the counter
        // when hasCounter is true, so createViews must have run first.
        this.headerView.setBounds(this.getTitleWidth(this.largeLayout ? SkinResources.ITEM_SIZE : SkinResources.ALT_ITEM_SIZE));
        if (this.hasCounter()) {
            this.counterLabel.attach(surface);
        }
        this.headerView.attach(surface);
        this.bodyView.attach(surface);
        // The chosen colours stay in the fields and are also what createViews uses for views it
        // builds later.
        if (this.isFocused()) {
            this.activeBorder = super.focusedDrawable;
            this.normalColor = SkinResources.FOCUS_TEXT_COLOR;
            this.selectedColor = SkinResources.FOCUS_SELECTED_COLOR;
        } else {
            this.activeBorder = super.normalDrawable;
            this.normalColor = SkinResources.DEFAULT_TEXT_COLOR;
            this.selectedColor = SkinResources.DEFAULT_SELECTED_COLOR;
        }
        // The header and body are drawn over the border, not over a cleared area.
        this.headerView.setSurface((app.display.Paintable)this.activeBorder);
        this.bodyView.setSurface((app.display.Paintable)this.activeBorder);
        this.bodyView.setText(this.text);
        Rect rect = this.layoutPopup(new Rect(bounds), this.activeBorder, surface);
        Point pos = new Point(0, bounds.getY());
        Size bodyFont = this.bodyView.getTextSize();
        // The body height is ITEM_SIZE height when there is text and 5 when empty, then grows to
        // the text height if that is larger. Example: ITEM_SIZE height 20 with text 35 high gives
        // 35, and with text 12 high gives 20.
        if (bodyFont.getHeight() != 0) {
            itemDimensions.setHeight(SkinResources.ITEM_SIZE.getHeight());
        } else {
            itemDimensions.setHeight(5);
        }
        if (bodyFont.getHeight() > itemDimensions.getHeight()) {
            itemDimensions.setHeight(bodyFont.getHeight());
        }
        if (this.hasCounter()) {
            // The counter shows the inherited index value.
            this.counterLabel.setText(Integer.toString(super.index));
            this.counterLabel.setPosition(pos);
        }
        this.headerView.setText(this.getTitleText());
        this.headerView.setPosition(pos);
        this.bodyView.setBounds(itemDimensions);
        if (this.localeSet) {
            this.bodyView.setTextRect(this.getTitleWidth(itemDimensions));
        }
        // The body sits one ITEM_SIZE height below the header, which starts at the row top.
        this.bodyView.setPosition(new Point(0, pos.getY() + SkinResources.ITEM_SIZE.getHeight()));
        if (this.popup != null) {
            this.popup.setOwner(this.selectedItem);
            this.popup.setPosition(pos);
            this.popup.show();
            this.popup.setDirty(false);
        }
        if (this.hasCounter()) {
            this.counterLabel.show();
            this.counterLabel.setDirty(false);
        }
        this.headerView.setColor(this.feature.isEnabled() ? this.normalColor : this.selectedColor);
        this.headerView.show();
        this.headerView.setDirty(false);
        this.bodyView.setColor(this.feature.isEnabled() ? this.normalColor : this.selectedColor);
        this.bodyView.show();
        this.bodyView.setDirty(false);
        // The surface is given the border strip rectangle from layoutPopup.
        surface.setRect(rect);
    }

    // Advances the bounds past the item and draws the border along its right edge.
    private Rect layoutPopup(Rect bounds, Drawable border, DrawSurface base) {
        bounds.getHeight();
        // The strip sits against the surface's right edge with a 2-pixel gap. Example: surface
        // width 240 and border width 10 give x = 228.
        int borderWidth = border.getSize().getWidth();
        int x = base.getBounds().getWidth() - borderWidth - 2;
        int y = bounds.getTop();
        Size dim = this.bodyView.getTextSize();
        Size textDim = null;
        if (dim.getHeight() != 0) {
            // Text shorter than ITEM_SIZE height rounds up to it; taller text gets 5 extra.
            // Example with ITEM_SIZE height 20: text 12 gives 20 and text 30 gives 35, so y
            // advances by 40 or 55 after adding the header's 20.
            textDim = new Size(this.largeLayout ? SkinResources.ITEM_SIZE.getWidth() : SkinResources.ALT_ITEM_SIZE.getWidth(), (dim.getHeight() < SkinResources.ITEM_SIZE.getHeight()) ? SkinResources.ITEM_SIZE.getHeight() : (dim.getHeight() + 5));
        } else {
            textDim = new Size(this.largeLayout ? SkinResources.ITEM_SIZE.getWidth() : SkinResources.ALT_ITEM_SIZE.getWidth(), 5);
        }
        bounds.setY(bounds.getY() + textDim.getHeight() + SkinResources.ITEM_SIZE.getHeight());
        int resultHeight = bounds.getTop() - y;
        Rect popupBorderBounds = new Rect(x, y, borderWidth, resultHeight);
        // The tap target is exactly the drawn strip.
        this.hitArea = new Rect(x, y, borderWidth, resultHeight);
        Rect result = new Rect(x, y, borderWidth, resultHeight);
        Rect popupItemBounds = new Rect(Point.ORIGIN, popupBorderBounds.getSize());
        // The whole border is drawn first; the strip is then moved so its last 5 rows line up with
        // the bottom of the border image.
        border.draw(popupItemBounds, base.getSurface(), popupBorderBounds.getPosition(), Point.ORIGIN, this.localeSet ? 2 : 0, 0);
        popupBorderBounds.setY(popupBorderBounds.getY() + popupItemBounds.getHeight() - 5);
        popupItemBounds.setHeight(5);
        popupItemBounds.setY(border.getSize().getHeight() - 5);
        // The 5-row bottom cap is drawn only when the strip ends above the surface's bottom edge.
        if (resultHeight + y < base.getBounds().getHeight()) {
            border.draw(popupItemBounds, base.getSurface(), popupBorderBounds.getPosition(), Point.ORIGIN, this.localeSet ? 2 : 0, 0);
        }
        return result;
    }

    /**
     * Uses the live body's measured text when it exists; otherwise the body text is measured with
     * the menu font at the current layout width. The height rules match layoutPopup, so measuring
     * and drawing advance the cursor by the same amount.
     */
    public DrawInformation measure(DrawInformation cursor) {
        Size titleFont = null;
        Size dim = null;
        Rect bounds = (Rect)cursor.target;
        if (this.bodyView != null) {
            titleFont = this.bodyView.getTextSize();
        } else {
            titleFont = SkinResources.menuItemFont.measure(this.getBodyText(), this.largeLayout ? SkinResources.ITEM_SIZE.getWidth() : SkinResources.ALT_ITEM_SIZE.getWidth());
        }
        if (titleFont.getHeight() != 0) {
            dim = new Size(this.largeLayout ? SkinResources.ITEM_SIZE.getWidth() : SkinResources.ALT_ITEM_SIZE.getWidth(), (titleFont.getHeight() < SkinResources.ITEM_SIZE.getHeight()) ? SkinResources.ITEM_SIZE.getHeight() : (titleFont.getHeight() + 5));
        } else {
            dim = new Size(this.largeLayout ? SkinResources.ITEM_SIZE.getWidth() : SkinResources.ALT_ITEM_SIZE.getWidth(), 5);
        }
        bounds.setY(bounds.getY() + dim.getHeight() + SkinResources.ITEM_SIZE.getHeight());
        return cursor;
    }

    public String getBodyText() {
        return this.text;
    }

    /**
     * Loads the named class; a ClassNotFoundException is rethrown as an unchecked
     * NoClassDefFoundError with the same message.
     */
    static Class class$(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
