/*
 * Four distinct constants compared by identity; the private constructor rules out other instances,
 * so reference equality alone tells them apart.
 */
package app;

public final class KeyActionType {
    public static final KeyActionType FIRST;
    public static final KeyActionType SECOND;
    public static final KeyActionType THIRD;
    public static final KeyActionType FOURTH;

    static {
        FIRST = new KeyActionType();
        SECOND = new KeyActionType();
        THIRD = new KeyActionType();
        FOURTH = new KeyActionType();
    }

    private KeyActionType() {
    }
}
