/*
 * Binds a StatusMessageItem child to its settings panel, component manager and proxy through the
 * ChildRef constructor.
 */
package cip.setg;

import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import cip.comp.ComponentProxy;

final class BackgroundStep extends ChildRef {
    
    public BackgroundStep(StatusMessageItem child, SettingsPanel panel,ComponentManager binder, ComponentProxy proxy) {
        super(child, panel, binder, proxy);
    }
}
