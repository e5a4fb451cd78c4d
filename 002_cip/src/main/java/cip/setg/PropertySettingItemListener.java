package cip.setg;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * Listen for property changes and update the item model as needed.
 */
class PropertySettingItemListener implements IPropertyListener {

    private final PropertySettingItem owner ;

    /**
     * Create a new settings property listener.
     * @param <CODE>propertySettingItem</CODE> The settings item to update.
     */
    PropertySettingItemListener(PropertySettingItem propertySettingItem) {
        owner = propertySettingItem;
    }

    /**
     * Method to notify a updated to the property.
     * @param prop The property changed.
     */
    public void propertyChanged(Property prop) {
        // On a lock change, the owner keeps the new lock property and refreshes its features
        // unless it is disabled.
        if (prop.getName().equals("device.settings.lock")) {
            owner.lockProperty = (BooleanProperty) prop;
            if (!owner.isDisabled())
                owner.updateDynamicFeatures();
        }else if (prop.getName().equals("device.callagent.callcount")){
            // Call-count changes refresh features only when the count drops to 0.
            if ( ((IntegerProperty) prop).getValue() == 0 && !owner.isDisabled() ) {
                owner.updateDynamicFeatures();
            }
        }
        else {
                // Any other property is treated as the item's own. It is rebound first, so
                // getDisplayValue reads the new one. Then onRelease reruns and the shown value is
                // refreshed.
                owner.setProperty(prop);
                owner.onRelease();
                owner.setDataValue(owner.getDisplayValue());
                owner.setFullDataValue(owner);
        }
    }

    /**
     * Method to notify a property is removed; nothing is done here.
     * @param prop The property removed.
     */
    public void propertyRemoved(Property prop) {
    
    }

    /**
     * Method to notify a new property is added; nothing is done here.
     * @param prop The property added.
     */
    public void propertyAdded(Property prop) {
    }
}
