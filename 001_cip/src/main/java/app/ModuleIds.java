/*
 * Maps module name strings to fixed numeric ids through idFor, with the names and ids kept as
 * public constants in a class that cannot be instantiated.
 */
package app;

/**
 * Module names and their numeric ids.
 */
public class ModuleIds {
    public static final String SETTINGS = "settings";
    public static final String SERVICES = "services";
    public static final String DIRECTORIES = "directories";
    public static final String MESSAGES = "messages";
    public static final String HELP = "help";
    public static final String CALLUI = "callui";
    public static final String APPMENU = "appmenu";

    public static final int SETTINGS_ID = 1;
    public static final int DIRECTORIES_ID = 2;
    public static final int SERVICES_ID = 3;
    public static final int HELP_ID = 4;
    public static final int MESSAGES_ID = 5;
    public static final int CALLUI_ID = 6;

    /**
     * Sits apart from the 1 to 6 range used by the other modules.
     */
    public static final int APPMENU_ID = 101;

    /**
     * Compares with exact, case-sensitive equals against each name in turn; for example "help"
     * gives 4 and "appmenu" gives 101, while an unlisted name such as "Help" falls through to 0,
     * and a null argument throws NullPointerException because equals is called on it.
     */
    public static final int idFor(String moduleId) {
        if (moduleId.equals(SETTINGS)) {
            return SETTINGS_ID;
        } else if (moduleId.equals(SERVICES)) {
            return SERVICES_ID;
        } else if (moduleId.equals(DIRECTORIES)) {
            return DIRECTORIES_ID;
        } else if (moduleId.equals(MESSAGES)) {
            return MESSAGES_ID;
        } else if (moduleId.equals(HELP)) {
            return HELP_ID;
        } else if (moduleId.equals(CALLUI)) {
            return CALLUI_ID;
        } else if (moduleId.equals(APPMENU)) {
            return APPMENU_ID;
        }

        // Unknown module id.
        return 0;
    }

    /**
     * Prevent construction.
     */
    private ModuleIds() {
    }

}
