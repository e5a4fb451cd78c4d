package cip.callui.lines;

import cip.app.Feature;
import cip.callagent.CallFeature2;
import cip.callui.CallUiLog;
import cip.comp.AbstractComponent2;
import cip.comp.DrawInformation;
import cip.display.BaseDisplay;
import cip.display.BufferedSurface;
import cip.display.Color;
import app.display.PaletteColor;
import cip.display.DrawSurface;
import cip.display.NativeImage;
import cip.display.Point;
import cip.display.Rect;
import cip.display.SkinResources;
import cip.props.IPropertyListener;
import cip.setg.DesktopProperty;
import cip.system.SystemManager;
import cip.util.CircularList;

/**
 * Draws the line slots over the desktop background.
**/
public final class LineContainer extends BaseDisplay implements IPropertyListener {
    //--------------------------------------------------------------------
    // Private Data Members
    //--------------------------------------------------------------------
    private CircularList layoutLock = new CircularList();

    /** Line slots that have active items. */
    private int[] childIndices = new int[cip.cfg.ConfigLimits.computeTotalLimit()];

    /** Number of lines with active items. */
    private int childCount = 0;

    /** The controllers of the lines in childIndices, in the same order. */
    private AbstractComponent2[] children = new AbstractComponent2[childIndices.length];

    /** Physical upper bound of slots on device. */
    private final int slotCount;

    /** The slot areas of the desktop, each drawn on the line surface. */
    private DrawInformation[] slots = new DrawInformation[0];

    //--------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------
    /**
     * Constructor.
     * @param proxy Component context.
     * @param si Feature this view is created for.
    **/
    public LineContainer(cip.comp.ComponentContext2 proxy, cip.app.Feature si) {
        super(proxy, si);
        // childIndices is sized by computeTotalSize, but only the first slotCount positions have
        // slots and are drawn.
        this.slotCount = cip.cfg.ConfigLimits.secondaryLimit();
    }

    /** The overview closes at once (it has no fade to wait for), so its pause does not wait. */
    protected boolean closeWindow(cip.util.Condition activeFlag) {
        return false;
    }

    /** Unlocks the item list. */
    public void unlockItems() {
        // Releases the lock taken in onAttach, removeSlot and propertyChanged.
        super.items.unlock();
    }

    /** Discard data model. */
    protected void releaseViews() {
        // Slots and the line count are dropped first, so the redraw below paints only the desktop
        // image.
        childCount = 0;
        this.slots = new DrawInformation[0];
        try {
            SystemManager.getProperties().removeListener(this, "device.settings.desktop");
            // The desktop is redrawn only when the system state equals 3. A missing property is
            // ignored.
            if (((cip.props.IntegerProperty)SystemManager.getProperties().getProperty("device.system.systemstate")).getValue() == 3) {
                propertyChanged((DesktopProperty) SystemManager.getProperties().getProperty("device.settings.desktop"));
            }
        } catch (cip.props.PropertyException e) {
            // It's ok if this property was not found.
        }
    }

    //--------------------------------------------------------------------
    // Inherited Methods
    //--------------------------------------------------------------------
    /** Create empty slots (before calls are added). */
    protected void createViews() {
        // getLineRects must return at least slotCount rectangles.
        this.slots = new DrawInformation[slotCount];
        int lcv = 0;
        Rect[] slotRects = SkinResources.getLineRects();
        for (lcv = 0; lcv < slotCount; lcv++) {
            slots[lcv] = new DrawInformation(slotRects[lcv], items);
        }
        surface.attach(drawable, Point.ORIGIN);
        items.setDisplay(this);
        //Add listener on start
        try {
            SystemManager.getProperties().addListener(this, "device.settings.desktop");
        } catch (cip.props.PropertyException e) {
            if (CallUiLog.isLoggable(cip.logger.LogLevel.DEBUG))
                CallUiLog.log.info(getClass().getName(), "?", "Could not create listener for device.settings.desktop");
        }
      // The item list is locked only after all slots are created.
      super.items.lock();
    }

    /** Set data model. */
    public void setData(Object data) {
    }

    /** Update image each time model indicates change. */
    public void onCursorChanged(DrawInformation dispatcher) {
        // The slot of each recorded line that holds the changed area is drawn again and shown.
        Point at = ((Rect) dispatcher.target).getTopLeft();
        for (int i = 0; i < childCount; i++) {
            if (childIndices[i] < slotCount && ((Rect) slots[childIndices[i]].target).contains(at)) drawSlot(childIndices[i]);
        }
        super.items.lock();
    }

    /** A line's view showed what it drew on the item surface (the display's name of onCursorChanged). */
    public void updateDrawInfo(DrawInformation info) {
        onCursorChanged(info);
    }

    //--------------------------------------------------------------------
    // Event Handling
    //--------------------------------------------------------------------
    /** No action on show. */
    public void onShow() {
    }

    /** No action on focus. */
    public void onFocus() {
    }

 
    /** No layout needed. */
    protected void onLayout() {
    }

    /** No update needed. */
    protected void onUpdate() {
    }
    

    /**
     * Render DesktopItem content onto specified slot.
     * @param posn slot where Line should be rendered, starting at 0.
    **/
    void drawSlot(int posn) {
        // posn must be below slotCount, and callers check this.
        DrawInformation slot = slots[posn];

        DrawSurface canvas = (BufferedSurface)slot.data;
        Rect r = (Rect) slot.target;
        r.normalize();
        // The slot is cleared to the background first, and a one-pixel black line is drawn along
        // its top edge.
        SkinResources.screenBuffer.fillRect(r, Point.ORIGIN, SkinResources.BACKGROUND, 0, 4);
        SkinResources.screenBuffer.drawLine(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY(), 1, Color.BLACK, 0);

        //Paint Line image, normalize it first
        SkinResources.screenBuffer.paint(r, canvas.getImage(), r, 1024);
    }

    /**
     * Add line to this view.
     * @param posn slot where Line should be rendered, starting at 0.
     * @param ctl controller of the Line.
    **/
    public void addItem(int posn, AbstractComponent2 ctl) {
        //Record location and increase active item counter
        childIndices[childCount] = posn;
        children[childCount] = ctl;
        // Callers must not add more lines than computeTotalSize, the length of childIndices.
        childCount++;
	if (CallUiLog.isLoggable(cip.logger.LogLevel.DEBUG)) {
	  String msg = "CallUI - add() position " + posn;
	  if (CallUiLog.isLoggable(msg))
	    CallUiLog.log.info(getClass().getName(), "?", msg);
	}
        
        // A position beyond the physical slots is recorded but not drawn, and its controller is
        // asked to refresh instead.
        if (posn < slotCount) {
            drawSlot(posn);
            ctl.setValue2(slots[posn]);
        } else {
            //No slot available for this line
            ctl.markValueSet();
        }
    }

    /**
     * Redraw the desktop and all remaining slots.
     * @param vendorPrivate Feature of the removed line.
    **/
    public void removeItem(Feature vendorPrivate) {
        // The removed entry (its view holds the feature, or for a line a feature whose data has the
        // line's call index, as the model unbinds it) is taken out and the later ones move up; the
        // count below then drops the last, now doubled.
        for (int i = 0; i < childCount; i++) {
            Feature f = children[i].getFeature();
            if (f == vendorPrivate || (f.getData() instanceof CallFeature2 && vendorPrivate instanceof CallFeature2
                    && ((CallFeature2) f.getData()).getCallIndex() == ((CallFeature2) vendorPrivate).getCallIndex())) {
                System.arraycopy(childIndices, i + 1, childIndices, i, childCount - i - 1);
                System.arraycopy(children, i + 1, children, i, childCount - i - 1);
                break;
            }
        }
        // The count never goes below zero.
        if (childCount > 0) childCount--;
        try {
            // The whole desktop is repainted, then each recorded slot that fits on the device.
            SkinResources.drawScreen((NativeImage) ((DesktopProperty) SystemManager.getProperties().getProperty("device.settings.desktop")).getImage());
            for (int i = 0; i < childCount; i++) {
                if (childIndices[i] < slotCount) drawSlot(childIndices[i]);
            }
        } catch (cip.props.PropertyException e) {
            if (CallUiLog.isLoggable(cip.logger.LogLevel.ERROR))
                CallUiLog.log.error(getClass().getName(), "?", "Could not get property device.settings.desktop");
        }
        super.items.lock();        
    }

    /** Model cannot be focused. */
    protected boolean isFocusable() {
        return false;
    }

    /** Model cannot be focused. */
    public boolean isInteractive() {
        return false;
    }

    /** Reload desktop image when it changes. */
    public void propertyChanged(cip.props.Property prop) {
        // The background is redrawn first because drawSlot paints each slot on top of it.
        SkinResources.drawScreen((NativeImage) ((DesktopProperty) prop).getImage());

        //Render content of each slot
        for (int i = 0, last = childCount; i < last; i++) {
            if (childIndices[i] < slotCount) drawSlot(childIndices[i]);
        }
  
        super.items.lock();        
    }

    /** Ignore removed property. */
    public void propertyRemoved(cip.props.Property prop) {
        //Currently not implemented
    }

    /** Ignore added property. */
    public void propertyAdded(cip.props.Property prop) {
        //Currently not implemented
    }
}
