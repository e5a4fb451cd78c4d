/*
 * Builds a text entry request by passing prompt, initial value, source, title, masking flag and
 * maximum length straight to InputRequest.
 */
package app.ui;

import cip.go4.input.InputRequest;
import cip.util.TextItem;

/**
 * cip.go4.input.InputRequest under the name the 002 dialer uses.
 */
public class TextInputData extends InputRequest {

    public TextInputData(String prompt, String value, TextItem source, String title, boolean masked,
            int maxLength) {
        // The arguments keep the same order as InputRequest's constructor, and nothing here
        // changes them.
        super(prompt, value, source, title, masked, maxLength);
    }
}
