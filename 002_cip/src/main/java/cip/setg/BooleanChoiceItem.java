package cip.setg;

import cip.app.Feature;
import cip.l10n.MessageCatalog;
import cip.props.BooleanProperty;

/**
 * Shows a boolean setting. A pending provisional value takes precedence over the stored one.
 */
class BooleanChoiceItem extends ProvisionalToggleItem {
    
 
    /**
     * 
     * Creates new boolean setting item.
     * @param aName 
     * @param aPropName 
     * @param aLabel 
     * @param title 
     * @param f 
     * @param aEditable 
     */
    BooleanChoiceItem(String aName, String aPropName, String aLabel, String title, Feature f, boolean aEditable) {
      super(aName, aPropName, aLabel,title, f, aEditable);
    }

    /**
     * 
     * Methode to get the displayable value.
     * @return 
     */
    public String getDisplayValue() {
        boolean value;
        if (!getProperty().getProvisionalIF().hasProvisionalValue())
            value = ((BooleanProperty) getProperty()).getValue();
        else
            value = ((Boolean) getProperty().getProvisionalIF().getProvisionalValue()).booleanValue();
            
        // Message 772 is shown for true and 773 for false.
        return value ? MessageCatalog.getString(772)
                     : MessageCatalog.getString(773);
    }
}
