package app.ui;

/**
 * The name the settings pages give a row's image data (ItemData).
 */
public interface EditableValue extends ItemData {
}
