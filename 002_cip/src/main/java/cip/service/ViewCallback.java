package cip.service;

import cip.app.Feature;

/**
 * Interface provided to the service apis for text view manipulation.
 *
 */
interface ViewCallback {
    /** Method called to set progress level. */
    void setLevel(int level);

    /** Method called to set displayable text. */
    void setText(String text);

    /** Method called to clear the display. */
    void clear();

    /** Method called to refresh the screen. */
    void refresh();

    /** Method called to set the parent title. */
    void setTitle2(String title);

    /** Method called to set the label. */
    void setLabel(String label);

    /** Method called to handle a key. */
    boolean handleKey(Feature feature, int character);
}
