package app.ui;

/**
 * The data of a text entry row as a settings page reads it: its text (the go4 TextResult).
 */
public interface TextInput {

    String getText();
}
