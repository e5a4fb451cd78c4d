package cip.setg;

/**
 * Names a settings group that items can be added to after the menu is built
 * (SettingsMenuBuilder.addItemTo): the group whose name is this id's string form.
 */
final class SettingsGroupId {

    /** The device configuration group. */
    static final SettingsGroupId PRIMARY = new SettingsGroupId("DeviceConfig");

    /** The user preferences group. */
    static final SettingsGroupId SECONDARY = new SettingsGroupId("UserPrefs");

    private final String name;

    private SettingsGroupId(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
