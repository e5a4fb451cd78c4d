package app.ui;

/**
 * An edit field as the page holding it drives it: its text replaced, and redrawn.
 */
public interface EditableField {
    void setText(String text);

    void refresh();
}
