/*
 * A ChildRef that binds a RingSettingItem to its view holder, component manager and application
 * proxy, with no behavior of its own.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import app.ui.ViewHolder;

final class RingMenuItem extends ChildRef
{
    public RingMenuItem(RingSettingItem ringsettingitem, ViewHolder holder, ComponentManager componentmanager, ApplicationProxy applicationproxy)
    {
        super(ringsettingitem, holder, componentmanager, applicationproxy);
    }
}
