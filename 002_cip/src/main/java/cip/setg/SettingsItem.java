/*
 * A ChildRef that ties a PropertySettingItem to the SettingsPanel used as its view, along with its
 * component manager and proxy.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;

final class SettingsItem extends ChildRef
{
    public SettingsItem(PropertySettingItem propertysettingitem, SettingsPanel settingspanel, ComponentManager componentmanager, cip.comp.ComponentProxy applicationproxy)
    {
        super(propertysettingitem, settingspanel, componentmanager, applicationproxy);
    }
}
