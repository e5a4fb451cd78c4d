package cip.setg;

import cip.app.Feature;
import cip.l10n.LocalizedStrings;
import cip.props.BooleanProperty;

/**
 * This class derived from SettingItem, and extends it so that the getDisplayValue() method returns the corresponding
 * Boolean string label.
 * 
 */
class BooleanDisplayItem extends ProvisionalToggleItem
{
    /**
     * Default constructor.
     * 
     * @param propertyName - name of the property this item is targeting
     * @param description - visual description of the item
     * @param type - type of the item
     * @param inLongDesc - visual description of the item at the bottom soft key area
     * @param action - an action feature that will be executed once the user select open softkey
     * @param flag - flag passed on to the base item
     */
    BooleanDisplayItem(String propertyName, String description, String type, String inLongDesc,
            Feature action, boolean flag)
    {
        super(propertyName, description, type, inLongDesc, action, flag);
    }

    /**
     * {@inheritDoc}
     */
    public String getDisplayValue()
    {
        boolean value;
        // A pending provisional value wins over the stored one, so the row shows the user's
        // unsaved choice. That value must be a Boolean.
        if (getProperty().getProvisionalIF().hasProvisionalValue() == false)
        {
            value = ((BooleanProperty) getProperty()).getValue();
        }
        else
        {
            value = ((Boolean) getProperty().getProvisionalIF().getProvisionalValue()).booleanValue();
        }
        if (value)
        {
            // Localized labels: 772 for true, 773 for false.
            return LocalizedStrings.get(772);
        }
        return LocalizedStrings.get(773);
    }

}
