/*
 * Wraps a key event as a selectable item labelled with the event's value, keeping the event for
 * getSource.
 */
package app;

import cip.app.KeyEvent;

public class ApplicationItem extends SelectableItem {

    private final KeyEvent source;

    public ApplicationItem(KeyEvent source) {
        super(source.value + "", true, 0, null);
        this.source = source;
    }
    
    public KeyEvent getSource() {
        return source;
    }

}
