package app.ui;

/**
 * The number an edit page (cip.dir.NumberEditView) gets from its edit field when it changes.
 */
public interface ComponentData {
    String getNumber();
}
