package cip.go4.input;

/**
 * A settings screen whose value the user edits as text (the edit screens of the settings pages).
 */
public interface EditableItem {
}
