package app.ui;

/**
 * A text entry as the 002 dialer reads it: the text as typed and the text shown (the 001 name is
 * cip.go4.input.TextEntry, with getCommittedText for getDisplayText).
 */
public interface TextProvider {
    String getText();

    String getDisplayText();
}
