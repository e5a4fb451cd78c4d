/*
 * Tracks how far one key sequence has been typed and, once it is complete, passes the sequence
 * string to its ServiceLocator. SequenceTimer advances every matcher on each press and calls fire
 * when a match should be delivered. An empty sequence makes advance throw at charAt(0).
 */
package cip.input.userio;

import app.ServiceLocator;

final class SequenceMatcher {
    public static final int STATE_NONE = 0;
    public static final int STATE_PARTIAL = 1;
    public static final int STATE_MATCHED = 2;
    final String sequence;
    final ServiceLocator listener;
    private int position;
    private int state;

    SequenceMatcher(String s, ServiceLocator l, UserIOMarker dummy) {
        this(s, l);
    }

    private SequenceMatcher(String s, ServiceLocator l) {
        sequence = s;
        listener = l;
        reset();
    }

    /**
     * A mismatch falls back to the longest prefix that the keys typed so far still end with,
     * rechecking the key. For example, with "112" the keys 1,1,1,2 match.
     */
    int advance(KeypadKey key) {
        // A matcher still in STATE_MATCHED restarts from position 0 before comparing, so the next
        // key begins a new attempt.
        if (state == STATE_MATCHED) {
            reset();
        }
        if ((sequence.charAt(position)) == (key.keyCode.value)) {
            ++position;
            if (position == sequence.length()) {
                state = STATE_MATCHED;
            } else {
                state = STATE_PARTIAL;
            }
        } else {
                String typed = sequence.substring(0, position) + key.keyCode.value;
                reset();
                // Starting at i = 1 skips the whole typed string, which just failed. With "112"
                // and keys 1,1,1, typed is "111", and i = 1 gives "11", a prefix, so position
                // becomes 2.
                for (int i = 1; i < typed.length(); i++) {
                    if (sequence.startsWith(typed.substring(i))) {
                        position = typed.length() - i;
                        state = STATE_PARTIAL;
                        break;
                    }
                }
        }
        return state;
    }

    void fire() {
        if (state == STATE_MATCHED) {
            listener.locate(sequence);
            reset();
        }
    }

    void reset() {
        position = 0;
        state = STATE_NONE;
    }
}
