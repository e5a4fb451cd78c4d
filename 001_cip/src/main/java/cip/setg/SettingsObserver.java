package cip.setg;

/**
 * Told each time the settings menu is built (SettingsMenuBuilder.onResult), with the full-power
 * flag and the model name the menu was built for.
 */
public interface SettingsObserver {

    public void onResult(boolean allFunctionsEnabled, String model);
}
