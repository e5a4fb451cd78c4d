package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;

/**
 * The background list page as a child of the settings menu: the DesktopListMenu model in its
 * DesktopComponent view (as BackgroundStep and AlternateStatusItem for their pages).
 */
final class DesktopItemScreen extends ChildRef {

    DesktopItemScreen(DesktopListMenu browser, DesktopComponent component, ComponentManager manager,
            ApplicationProxy proxy) {
        super(browser, component, manager, proxy);
    }
}
