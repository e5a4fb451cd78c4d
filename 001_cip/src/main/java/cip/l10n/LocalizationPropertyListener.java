/*
 * Reacts to localization property changes for one LocalizationManager, reading and writing its
 * state only through the manager's static accessors. A change to the user or network locale acts
 * only when that locale's status differs from the cached copy, and then applies locales, starts a
 * load or flags a reset; a change of IP validity clears both locales. After every change,
 * including unrelated names, the warning flag is recomputed from the cached statuses, and its
 * turning off flushes properties and may reset through the v service.
 */
package cip.l10n;

import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.system.SystemManager;
import cip.system.v;

class LocalizationPropertyListener
    implements IPropertyListener
{
    private final LocalizationManager manager;
    
    
    LocalizationPropertyListener(final LocalizationManager manager) {
        this.manager = manager;
    }
    
    
    public void propertyChanged(final Property property) {
        if (property.getName().equals("device.settings.config.localization.userlocale")) {
            // Caching the new status before the switch means a repeated notification with the same
            // status does nothing.
            if (LocalizationManager.getUserStatus(manager) != LocalizationManager.getUserLocale(manager).getStatus()) {
                LocalizationManager.setUserStatus(manager, LocalizationManager.getUserLocale(manager).getStatus());
                switch (LocalizationManager.getUserStatus(manager)) {
                    // Status 1 only records that a reset is needed; the reset itself happens
                    // later, when the warning turns off.
                    case 1: {
                        LocalizationManager.setResetRequired(manager, true);
                        break;
                    }
                    case 2: {
                        // Status 2 cancels any pending reset before applying, so a later
                        // warning-off transition will not reset unless status 1 is seen again.
                        LocalizationManager.setResetRequired(manager, false);
                        LocalizationManager.applyLocales(manager);
                        break;
                    }
                    case 3: {
                        LocalizationManager.getUserLocale(manager).startLoad();
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (property.getName().equals("device.settings.config.localization.networklocale")) {
            if (LocalizationManager.getNetworkStatus(manager) != LocalizationManager.getNetworkLocale(manager).getStatus()) {
                LocalizationManager.setNetworkStatus(manager, LocalizationManager.getNetworkLocale(manager).getStatus());
                // Unlike the user locale, the network locale has no status-1 case, so network
                // changes never ask for a reset here.
                switch (LocalizationManager.getNetworkStatus(manager)) {
                    case 2: {
                        LocalizationManager.applyLocales(manager);
                        break;
                    }
                    case 3: {
                        LocalizationManager.getNetworkLocale(manager).startLoad();
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (property.getName().equals("device.settings.network.ipvalid2")) {
            /*
             * If the IP address is no longer valid, clear both locales
             */
            if (((IntegerProperty) property).getValue() != 1) {
                LocalizationManager.getUserLocale(manager).clear();
                LocalizationManager.getNetworkLocale(manager).clear();
                // Clears the reset flag and stores whatever setResetRequired returns as the
                // warning flag; the warning is recomputed below anyway.
                LocalizationManager.setWarningActive(manager, LocalizationManager.setResetRequired(manager, false));
                LocalizationManager.hideWarning(manager);
            }
        } else if (property.getName().equals("device.settings.config.localization.userlocale.charset")) {
            // no action
        }
        
        // The warning is active while either locale status is 4; act only
        // when that state changes.
        
        final boolean oldWarningActive = LocalizationManager.isWarningActive(manager);
        
        LocalizationManager.setWarningActive(manager, ((LocalizationManager.getUserStatus(manager) == 4) ||
                (LocalizationManager.getNetworkStatus(manager) == 4)));
        // Example: user status moves from 4 to 2 while network is 2; the old flag is true and the
        // new one false, XOR gives true, so the warning is hidden and properties are flushed.
        if (LocalizationManager.isWarningActive(manager) ^ oldWarningActive) {
            if (LocalizationManager.isWarningActive(manager)) {
                LocalizationManager.showWarning(
                        manager,
                        LocalizedStrings.getString(756),
                        1, 0, 0);
            } else {
                LocalizationManager.hideWarning(manager);
                SystemManager.getPropertyManager().flushProperties();
                if (LocalizationManager.isResetRequired(manager)) {
                    ((v) SystemManager.getService(v.class)
                            .getInterface(v.class))
                            .reset();
                    // Clearing the flag after the reset keeps a later warning-off transition from
                    // resetting again.
                    LocalizationManager.setResetRequired(manager, false);
                }
            }
        }
    }
    
    
    public void propertyAdded(final Property property) {
    }
    
    
    public void propertyRemoved(final Property property) {
    }
    
}  // LocalizationPropertyListener
