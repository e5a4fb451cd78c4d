/*
 * Five fixed call priority levels, each a UniqueId whose value is the level number shifted left by
 * 23 bits. toString gives the display label, and getPriorityLevel and getWeight both return
 * UniqueId's getValue4.
 */
package cip.callagent;

import cip.util.UniqueId;

/**
 * Indicates call priority
 */
public final class CallPriority extends UniqueId {

    /**
     * Shifting by 23 places the levels at bit 23 and above while keeping their order. For example,
     * ROUTINE is 1 << 23 = 8388608 and FLASH_OVERRIDE is 5 << 23 = 41943040, both well below the
     * int sign bit.
     */
    private static final int PRIORITY_SHIFT = 23;

    private static final int ROUTINE_VALUE = (1 << PRIORITY_SHIFT);
    private static final int PRIORITY_VALUE = (2 << PRIORITY_SHIFT);
    private static final int OVERRIDE_VALUE = (3 << PRIORITY_SHIFT);
    private static final int FLASH_VALUE = (4 << PRIORITY_SHIFT);
    private static final int FLASH_OVERRIDE_VALUE = (5 << PRIORITY_SHIFT);

    public static final CallPriority ROUTINE = new CallPriority("ROUTINE", ROUTINE_VALUE);
    public static final CallPriority PRIORITY = new CallPriority("PRIORITY", PRIORITY_VALUE);
    public static final CallPriority OVERRIDE = new CallPriority("OVERRIDE", OVERRIDE_VALUE);
    public static final CallPriority FLASH = new CallPriority("FLASH", FLASH_VALUE);
    public static final CallPriority FLASH_OVERRIDE = new CallPriority("FLASH OVERRIDE", FLASH_OVERRIDE_VALUE);

    private String label;

    /**
     * Private, so the five constants are the only instances.
     */
    private CallPriority(String l, int v) {
        super(v);
        label = l;
    }

    public String toString() {
        return label;
    }

    int getPriorityLevel() {
        return this.getValue4();
    }

    /** The line's name of the priority level: what it adds to a call's weight. */
    int getWeight() {
        return getPriorityLevel();
    }
}
