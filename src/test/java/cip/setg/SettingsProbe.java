package cip.setg;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.system.ModuleBase;
import cip.system.SystemManager;

/**
 * A module loaded after the settings application: prints each change of the lock and debug
 * properties the settings application keeps, and turns personalization off as a configuration
 * without it does (device.settings.config.personalization = 0).
 */
public class SettingsProbe extends ModuleBase implements IPropertyListener {

    protected boolean onLoad() {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        pm.addListener(this, "device.settings.lock");
        pm.addListener(this, "device.settings.debug");
        if (pm.propertyExists("device.settings.config.personalization")) {
            ((IntegerProperty) pm.getProperty("device.settings.config.personalization")).setValue(0);
        } else {
            pm.addProperty(new PersonalizationProperty(0), "device.settings.config.personalization");
        }
        System.out.println("PROBE lock=" + ((BooleanProperty) pm.getProperty("device.settings.lock")).getValue());
        return super.onLoad();
    }

    public void propertyChanged(Property p) {
        System.out.println("PROBE " + p.getName().substring("device.settings.".length()) + "=" + ((BooleanProperty) p).getValue());
    }

    public void propertyAdded(Property p) {
    }

    public void propertyRemoved(Property p) {
    }
}
