package cip.comp;

/**
 * Marks a component model, the screen content of an application component.
 */
public interface ScreenSetting {
}
