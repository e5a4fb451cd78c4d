/*
 * Binds an ItemListWindow child to a Panel, component manager and proxy through the ChildRef
 * constructor.
 */
package cip.setg;

import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import cip.comp.ComponentProxy;
import app.ui.ItemListWindow;
import app.ui.MenuComponent;

final class MenuStep extends ChildRef {
    public MenuStep(ItemListWindow child, cip.go4.input.Panel panel,ComponentManager binder, ComponentProxy proxy) {
        super(child, panel, binder, proxy);
    }    
}
