package app.ui;

/**
 * Marks a settings item model (PropertySettingItem); nothing calls through it.
 */
public interface ItemInfo {
}
