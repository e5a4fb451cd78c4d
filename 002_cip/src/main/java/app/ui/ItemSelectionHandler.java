package app.ui;

import cip.comp.ComponentParent;

/**
 * The handler a list window gives its rows: told first when a row is chosen; a row it handles
 * (true) opens no page of its own.
 */
public interface ItemSelectionHandler extends ComponentParent {
    boolean handleSelection(Object data);
}
