/*
 * Lays out one list row for a dial item: an option button when the row has a selection, an
 * optional counter label, a header field, and a body field holding the row text. createComponents
 * builds each widget only once and leaves existing ones in place. The editable flag, fixed at
 * construction, switches one argument of each text field and decides whether the text rectangles
 * are reset. The list hooks createViews and fitToAvailable route to createComponents and
 * computeBounds.
 */
package cip.dir;

import cip.app.Feature;
import cip.comp.ComponentContext;
import app.display.PaletteColor;
import cip.display.OptionButton;
import cip.display.Point;
import cip.display.R2d;
import cip.display.Rect;
import cip.display.SkinResources;
import cip.display.TextField;
import app.ui.ListItemPanel;
import cip.display.Color;

/**
 * Renders a single dial item (label, number and an optional button) in a list.
 */
public class DialItemView extends ListItemPanel

{
    /**
     * Constructor for DialItemView.
     *
     * @param typeName             
     * @param context             
     * @param parent 
     * @param isEditableParameter  
     */

    public DialItemView(String typeName, ComponentContext context,
                             Feature parent, boolean isEditableParameter)
    {
        super(typeName,
                context, parent);
        // Set once here; createComponents reads it every time it runs.
        this.editable = isEditableParameter;
    }

    public void refreshHost()
    {
        host.flush();
    }

    protected Rect computeBounds(Rect constraints)
    {
        // The width is the screen width less 15, and availableWidth uses it with the constraints
        // to pick x. Only x changes: y, width and height come straight from the constraints.
        int width =
            SkinResources.SCREEN_BOUNDS.getWidth() - 15;

        int x =
            SkinResources.availableWidth(
                constraints.getX(),
                constraints.getWidth(),
                width,
                15
            );

        return new Rect(x, constraints.getY(),
                        constraints.getWidth(), constraints.getHeight());
    }

    public void createComponents()
    {
        // Option button
        if(getSelectionId() != 0)
        {
            // A selection switches on the large layout, which sizes the header with ITEM_SIZE
            // instead of ALT_ITEM_SIZE. Nothing here resets largeLayout.
            largeLayout = true;
            if (popup == null)
            {
                popup = new OptionButton(
                    this, null,
                    getTitleWidth(popupAnchor),
                    null,
                    selectedItem,
                    Point.ORIGIN
                );
                popup.hide(false);
            }
        }
        // Dial label
        if(counterLabel == null && hasCounter())
        {
            // Created only when the row has a counter and none exists yet, so counterLabel can
            // stay null.
            counterLabel = new TextField(
                this, null,
                getTitleWidth(SkinResources.COUNTER_TEXT),
                "",
                editable ? 1 : 0,
                2,
                Color.LABEL,
                SkinResources.COUNTER_STYLE
            );
            counterLabel.hide(false);
        }
        if(headerView == null)
        {
            // The header colour depends on focus at creation time only; a later focus change does
            // not recolour it here.
            headerView = new TextField(
                this, null,

                getTitleWidth(largeLayout ? SkinResources.ITEM_SIZE : SkinResources.ALT_ITEM_SIZE),
                "",
                editable ? 0 : 1,
                1,
                isFocused() ?
                    selectedColor :
                    normalColor,
                SkinResources.menuItemFont
            );
            headerView.setRenderer(R2d.getInstance());
            headerView.hide(false);
        }
        // Dial label text
        if(bodyView == null)
        {
            bodyView = new TextField(
                this, null,
                getTitleWidth(SkinResources.ITEM_SIZE),
                text,
                editable ? 0 : 1,
                2,
                isFocused() ?
                    selectedColor :
                    normalColor,
                SkinResources.menuItemFont
            );
            bodyView.hide(false);
        }
        // Only editable rows reset their text rectangles. counterLabel is checked for null, while
        // headerView and bodyView always exist by this point.
        if (editable)
        {
          if (counterLabel != null)
          {
            counterLabel.setTextRect(SkinResources.COUNTER_TEXT);
          }
          headerView.setTextRect
          (largeLayout ?
           SkinResources.ITEM_SIZE :
           SkinResources.ALT_ITEM_SIZE);
          bodyView.setTextRect(SkinResources.ITEM_SIZE);
        }
    }

    /** Whether the number can be edited (the row's data has an index). */
    private final boolean editable;

    // The list row hooks (ListItemPanel / TooltipComponent) under which this row's own run.
    protected void createViews() { createComponents(); }
    /**
     * Bounds fitting for the list goes through computeBounds.
     */
    protected Rect fitToAvailable(Rect rect) { return computeBounds(rect); }
}
