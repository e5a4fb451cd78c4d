/*
 * A ChildRef that passes its view, settings panel, component manager and application proxy
 * straight to the superclass and adds nothing.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import app.ui.ItemListWindow;

final class LoginContext extends ChildRef
{
    public LoginContext( final ItemListWindow view, final SettingsPanel container,
                         final ComponentManager manager, final ApplicationProxy proxy )
    {
        super( view, container, manager, proxy );
    }

}
