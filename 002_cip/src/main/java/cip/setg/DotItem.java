package cip.setg;

import cip.app.Feature;
import cip.l10n.KateProperty;
import cip.util.TextItem;

/**
 * Free-text setting in ALPHA mode where the star key enters a dot.
 */
class DotItem extends SettingsBase {

       /**
     * Create a settings item to enter a value that may contain dots.
     * @param <CODE>name</CODE> The name of the menu list item.
     * @param <CODE>propName</CODE> The name of the associated property.
     * @param <CODE>label</CODE> The label for the backing menu list.
     * @param <CODE>title</CODE> The title for the item.
     * @param <CODE>f</CODE> The backing feature for the menu list item.
     * @param <CODE>editable</CODE> Whether the item can be edited.
     */
    DotItem(String name, String propName, String label,String title, Feature f, boolean editable) {
        super(name, propName, label, title, f, editable);
    }

    protected Feature [] getFeatures() {
        return SoftkeyTables.DOT;
    }

    /**
     * 
     * Get tolltip mode. 
     * @return 
     */
    public TextItem getTooltip() {
        return KateProperty.ALPHA;
        
    }

    /**
     * Method to decide if the new value is valid.
     * @return True if the new value is valid.
     */
    protected boolean isValid() {
        // The raw text is passed unchanged. The property's provisional interface alone decides
        // whether it is valid.
        return getProperty().getProvisionalIF().setProvisionalValue(value);
    }

    public boolean isEditable() {
        return true;
    }
    
    void handleStar() {
        // Star inserts "." because ALPHA input may offer no direct dot key.
        addCharacter(".");
    }
 
}
