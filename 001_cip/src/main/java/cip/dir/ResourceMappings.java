/*
 * Maps item kinds, presence states and display keys to icons from DisplaySettings. registerIcons
 * adds eight mappings and unregisterIcons removes the same eight keys, so the two lists must stay
 * in step.
 */
package cip.dir;

import cip.comp.ActivatableComponent;
import app.display.DisplaySettings;
import cip.go4.input.ItemKind;
import cip.snf.PresenceStatus;

/**
 * Defines the icons to be used for the items in the views.
 */
class ResourceMappings extends ActivatableComponent {

    /**
     * Register the icons.
     */
    protected void registerIcons() {
        // Primary items and the unknown presence state share the unknown-status icon.
        registerIcon(ItemKind.PRIMARY, DisplaySettings.ICON_UNKNOWN_STATUS);
        registerIcon(PresenceStatus.unknownStatus,
                     DisplaySettings.ICON_UNKNOWN_STATUS);
        registerIcon(PresenceStatus.busyStatus,
                     DisplaySettings.ICON_BUSY_STATUS);
        registerIcon(PresenceStatus.idleStatus,
                     DisplaySettings.ICON_IDLE_STATUS);
        registerIcon(PresenceStatus.dndStatus,
                     DisplaySettings.ICON_DND_STATUS);
        registerIcon(PresenceStatus.expiredStatus,
                     DisplaySettings.ICON_EXPIRED_STATUS);
        // Icons for the first and second display keys.
        registerIcon(DisplayKeys.FIRST, DisplaySettings.ICON_FIRST);
        registerIcon(DisplayKeys.SECOND, DisplaySettings.ICON_SECOND);
    }

    /**
     * Unregister the icons.
     */
    protected void unregisterIcons() {
        // Keys here mirror registerIcons one for one, so any mapping added there needs a matching
        // removal here.
        unregisterIcon(ItemKind.PRIMARY);
        unregisterIcon(PresenceStatus.unknownStatus);
        unregisterIcon(PresenceStatus.busyStatus);
        unregisterIcon(PresenceStatus.idleStatus);
        unregisterIcon(PresenceStatus.dndStatus);
        unregisterIcon(PresenceStatus.expiredStatus);
        unregisterIcon(DisplayKeys.FIRST);
        unregisterIcon(DisplayKeys.SECOND);
    }
}
