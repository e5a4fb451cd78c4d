package cip.callui.lines;

import cip.comp.AbstractComponent2;
import java.util.Vector;

/**
 * One line-key position of CallLineManager: the row list (line, speed-dial or feature rows) and
 * the one-based index of the row in it. The key handler looks the row up through elementOf, so a
 * row replaced in the list after the slot was stored is the one that gets the key.
 * (Not in the first commit; written from CallLineManager's uses: new LineSlot(index, rows, null)
 * and LineSlot.elementOf(slot).setFeatureIndex(n).)
 */
final class LineSlot {
    private final int index;
    private final Vector rows;

    /** The third argument is not used (null at the only call site). */
    LineSlot(int index, Vector rows, Object unused) {
        this.index = index;
        this.rows = rows;
    }

    /** The row at this slot's one-based index. */
    static AbstractComponent2 elementOf(LineSlot slot) {
        return (AbstractComponent2) slot.rows.elementAt(slot.index - 1);
    }
}
