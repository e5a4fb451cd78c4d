/*
 * A settings listener that does almost nothing: every key is reported as neither reserved, allowed
 * nor editable, and every value is accepted. Defaults and formatted values are empty strings, and
 * the change, key and reset callbacks ignore their input. Its one active method reverts the SCCP
 * protocol version property.
 */
package cip.setg;

import cip.props.IntegerProperty;
import cip.props.Property;

public class DefaultSettingsListener extends BaseSetting {

    public DefaultSettingsListener() {
    }

    public boolean isKeyReserved(String s) {
        return false;
    }

    public boolean isKeyAllowed(String s) {
        return false;
    }

    public void onPropertyChanged(Property property) {
    }

    public void onKeyAccepted(String s) {

    }

    public void revertSccpVersion(String key) {
        // The key argument is ignored because the property name is fixed here. The cast requires
        // that name to be registered as an IntegerProperty.
        IntegerProperty property = (IntegerProperty) Property.getProperty("device.settings.config.sccpprotocolversion");
        property.getDefaultableIF().revertToDefault();
    }

    public boolean acceptValue(Property property, Object obj) {
        return true;
    }

    public String getDefaultValue(String s) {
        return "";
    }

    public boolean isEditable(String s) {
        return false;
    }

    public String formatValue(String s, String s1) {
        return "";
    }

    public void onReset() {
    }
}
