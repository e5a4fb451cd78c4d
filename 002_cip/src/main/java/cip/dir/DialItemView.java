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
import app.ui.ItemView;

/**
 * Renders a single dial item (label, number and an optional button) in a list.
 */
public class DialItemView extends DialItemBase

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
                context, parent, isEditableParameter);
    }

    public void refreshHost()
    {
        host.refresh();
    }

    protected Rect computeBounds(Rect constraints)
    {
        // The width is used only to align x. The returned rectangle keeps the width and height of
        // the constraints.
        int width =
            SkinResources.listItemArea.getWidth() - 15;

        int x =
            SkinResources.alignX(
                constraints.getX(),
                constraints.getWidth(),
                width,
                15
            );

        return new Rect(x, constraints.getY(),
                        constraints.getWidth(), constraints.getHeight());
    }

    /**
     * Each child is created only while its field is null, so repeated calls reuse the existing
     * widgets.
     */
    public void createComponents()
    {
        // Option button
        if(getButtonMode() != 0)
        {
            hasOptionButton = true;
            if (optionButton == null)
            {
                optionButton = new OptionButton(
                    this, null,
                    toRect(optionButtonArea),
                    null,
                    optionButtonImage,
                    Point.ORIGIN
                );
                optionButton.hide(false);
            }
        }
        // Dial label
        if(labelField == null && hasLabel())
        {
            labelField = new TextField(
                this, null,
                toRect(SkinResources.labelArea),
                "",
                editable ? 1 : 0,
                2,
                Color.LABEL,
                SkinResources.labelFont
            );
            labelField.hide(false);
        }
        if(numberField == null)
        {
            numberField = new TextField(
                this, null,

                toRect(hasOptionButton ? SkinResources.numberAreaWithButton : SkinResources.numberArea),
                "",
                editable ? 0 : 1,
                1,
                focusState.isFocused() ?
                    focusedColor :
                    normalColor,
                SkinResources.menuItemFont
            );
            numberField.setStyle(R2d.getDefaultStyle());
            numberField.hide(false);
        }
        // Dial label text
        if(((ItemView) this).bodyView == null)
        {
            ((ItemView) this).bodyView = new TextField(
                this, null,
                toRect(SkinResources.valueArea),
                value,
                editable ? 0 : 1,
                2,
                focusState.isFocused() ?
                    focusedColor :
                    normalColor,
                SkinResources.menuItemFont
            );
            ((ItemView) this).bodyView.hide(false);
        }
        // Editable items move their fields into the value areas. The number takes the wide area
        // when there is no option button.
        if (editable)
        {
          if (labelField != null)
          {
            labelField.moveTo(SkinResources.labelArea);
          }
          numberField.moveTo
          (hasOptionButton ?
           SkinResources.valueArea :
           SkinResources.wideValueArea);
          ((ItemView) this).bodyView.moveTo(SkinResources.valueArea);
        }
    }
}
