package app.ui;

import app.StateId;

/**
 * The row styles of a list where one entry is the current one (the ring list): the current entry
 * is shown selected. getStyle() is the state's code (the row id the row is built with).
 */
public final class ItemStyles {
    public static final ItemStyles NORMAL = new ItemStyles(SelectStates.UNSELECTED);
    public static final ItemStyles HIGHLIGHTED = new ItemStyles(SelectStates.SELECTED);

    private final StateId state;

    private ItemStyles(StateId state) {
        this.state = state;
    }

    public int getStyle() {
        return state.getCode();
    }
}
