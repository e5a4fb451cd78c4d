package cip.setg;

import cip.app.Feature;
import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

/**
 * Shows an integer setting by the localized name of its value rather than by the number.
 */
class StringChoiceItem extends NumericPropertyItem {
    
    private final LocalizedStrings stringResources;

    /**
     * Create an integer settings item shown by its localized name.
     * @param <CODE>name</CODE> The name of the item.
     * @param <CODE>propName</CODE> The name of the associated property.
     * @param <CODE>label</CODE> The label for the backing menu list.
     * @param <CODE>title</CODE> The title for the item.
     * @param <CODE>f</CODE> The backing feature for the menu list item.
     * @param <CODE>editable</CODE> Whether the item can be edited.
     * @param <CODE>locName</CODE> The localized names of the values.
     */
    StringChoiceItem(String name, String propName, String label, String title, Feature f, boolean editable, LocalizedStrings locName) {
        super(name, propName, label,title, f, editable);
        stringResources = locName;
    }

  
    /**
     * Method to get a displayable value.
     * @return The displayable value.
     */
    public String getDisplayValue() {
        // The property must be an IntegerProperty. LocalizedStrings maps the number to the text
        // shown, so its table must cover every value the property can hold.
        int v = ((IntegerProperty) getProperty()).getValue();
        String name = stringResources.getString(v);
        return name;
    }
}
