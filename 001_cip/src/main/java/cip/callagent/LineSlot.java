/*
 * Holds the state of one line slot, read and changed only through static package methods that take
 * the slot as their first argument. Identity, number, names and type are fixed at construction.
 * The enabled flag and call status can change, and the status starts as CallStatus.EMPTY.
 * setEnabled and setState return the value they stored, so a call can be used inline; e.g. if
 * (LineSlot.setEnabled(slot, true)) always takes the branch.
 */
package cip.callagent;

final class LineSlot {

	// **********************************************************************
	// Private Instance Fields
	// **********************************************************************

    private final int id;

    private final int number;

    private final String name;

    private final String displayName;

    /**
     * label, text and hint start as empty strings and have no accessor in this class.
     */
    private String label = "";

    private String text = "";

    private String hint = "";

    private CallStatus state = CallStatus.EMPTY;

    private Line listener;

    private boolean enabled;

    private final int type;

	// **********************************************************************
	// Package Constructors
	// ************************************************************************

    LineSlot(int id, int number, String name, String displayName,
            Line listener, boolean enabled, int type)
        {
        super();
        this.id = id;
        this.number = number;
        this.name = name;
        this.displayName = displayName;
        this.listener = listener;
        this.enabled = enabled;
        this.type = type;
        }

    static int getId(LineSlot slot) {
        return slot.id;
    }

    static boolean isEnabled(LineSlot slot) {
        return slot.enabled;
    }

    static boolean setEnabled(LineSlot slot, boolean enabled) {
        slot.enabled = enabled;
        return enabled;
    }

    static Line getListener(LineSlot slot) {
        return slot.listener;
    }

    static String getName(LineSlot slot) {
        return slot.name;
    }

    static int getType(LineSlot slot) {
        return slot.type;
    }

    static CallStatus getState(LineSlot slot) {
        return slot.state;
    }

    static CallStatus setState(LineSlot slot, CallStatus state) {
        slot.state = state;
        return state;
    }
}
