/*
 * Binds a CertificatePage child to its settings panel, component manager and proxy through the
 * ChildRef constructor.
 */
package cip.setg;

import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import cip.comp.ComponentProxy;

final class CertificateStep extends ChildRef {
    public CertificateStep(CertificatePage child, SettingsPanel panel,ComponentManager binder, ComponentProxy proxy) {
        super(child, panel, binder, proxy);
    }
}
