package app.ui;

import cip.go4.input.TextResult;

/**
 * The number of an EditDial: push, handed to the XSI page as the text to edit before dialing.
 */
public class DialEditor implements TextResult {
    private final String number;

    public DialEditor(String number) {
        this.number = number;
    }

    public String getText() {
        return number;
    }
}
