package app.ui;

/**
 * Marks a settings page that takes keypad entry (SettingsBase); nothing calls through it.
 */
public interface KeyEntryHandler {
}
