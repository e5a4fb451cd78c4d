/*
 * Copies the boolean "device.settings.devauth.mode" property into the security service's auth
 * mode. Other property names, and all add and remove events, are ignored.
 */
package cip.sec;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

class AuthModeListener implements IPropertyListener {
    private final Security security;

    AuthModeListener(Security security) {
        this.security = security;
    }

    public void propertyChanged(Property prop) {
        if (prop.getName().equals("device.settings.devauth.mode")) {
            boolean enabled = ((BooleanProperty) prop).getValue();
            // true maps to 2 (AUTH_ON) and false to 1 (AUTH_OFF), as SecurityService defines them.
            Security.getService(this.security).setAuthMode(enabled ? 2 : 1);
            if (!enabled) {
                // The Security's mode property is marked changed only when auth is turned off.
                Security.getModeProperty(this.security).setPropertyChanged();
            }
        }
    }

    public void propertyAdded(Property prop) {
    }

    public void propertyRemoved(Property prop) {
    }
}
