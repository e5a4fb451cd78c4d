package cip.setg;

import cip.app.Feature;

class ShortChoiceItem extends SettingsBase {

       /**
     * Create a settings item to enter a short value.
     * @param <CODE>name</CODE> The name of the menu list item.
     * @param <CODE>propName</CODE> The name of the associated property.
     * @param <CODE>label</CODE> The label for the backing menu list.
     * @param <CODE>title</CODE> The title for the item.
     * @param <CODE>f</CODE> The backing feature for the menu list item.
     * @param <CODE>editable</CODE> Whether the item can be edited.
     */
    public ShortChoiceItem(String name, String propName, String label, String title, Feature f, boolean editable) {
        super(name, propName, label,title, f, editable);
    }

        
    protected boolean isValid() {
            // parseShort throws NumberFormatException for non-numeric text or values outside
            // -32768..32767, so such input returns false. The provisional interface decides
            // validity for in-range values.
            try {
                return getProperty().getProvisionalIF().setProvisionalValue(new Short (Short.parseShort(value)));
            } catch (NumberFormatException e) {
                return false;
            }
    }
    
    protected Feature [] getFeatures() {
        return SoftkeyTables.SHORT_CHOICE;
    }

   }
