package cip.setg;

import cip.app.Feature;
import cip.l10n.Localizer;
import cip.props.IntegerProperty;

/**
 * This class is derived from {@link SettingScreen} and extends it so that the {@link #getDisplayValue()}
 * method returns the corresponding label.
 * 
 */
class IntegerDisplayItem extends NumericPropertyItem
{
    /**
     * A resolver which is responsible for returning the corresponding string label for a given value.
     * 
     */
    private final Localizer labelResolver;

    /**
     * Constructor.
     * 
     * @param inProperty The corresponding property object
     * @param param The menu name
     * @param strType The type of the item
     * @param strHelpText The help text
     * @param actionFeature The action feature to be executed, when the Open soft key is pressed on this item
     * @param editable To determine whether an item is editable
     * @param resolver a resolver which maps label directly to properties.
     */
    IntegerDisplayItem(String inProperty, String param, String strType, String strHelpText,
            Feature actionFeature, boolean editable, Localizer resolver)
    {
        super(inProperty, param, strType, strHelpText, actionFeature, editable);
        
        // Must not be null; every getDisplayValue call goes through it.
        labelResolver = resolver;
    }
    
    /**
     * Returns the corresponding string label of the property getValue for display.
     * 
     * @return The corresponding string label of the property getValue
     */
    public String getDisplayValue()
    {
        // The property must be an IntegerProperty. This shows the stored value, not a pending
        // provisional edit.
        return labelResolver.getLabel(((IntegerProperty) getProperty()).getValue());
    }
}
