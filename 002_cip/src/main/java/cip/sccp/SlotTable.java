package cip.sccp;

import cip.app.Feature;

/**
 *         <p/>
 *         Holds the features stored per slot.
 */

final class SlotTable {

    /**
     * This is the static instance of the slotTable
     */
    private static final SlotTable instance = new SlotTable();

    /**
     * A double array which will act as the slot table.
     */
    private Feature slots[][];

    /**
     * Constructs an empty slot table.
     */
    private SlotTable() {
        // Starts with zero slots, so lookup returns an empty array for any index until store grows
        // the table.
        slots = new Feature[0][0];
    }

    /**
     * Returns the static instance of this class.
     *
     * @return A Slottable instance.
     */
    static SlotTable getInstance() {
        return instance;
    }

    /**
     * Instance method to store a new entry into the Slot Table.
     *
     * @param slot       The entry within the slotTable.
     * @param numSlots   The number of slots expected
     * @param featureAry The array to store
     */
    void store(int slot, int numSlots, Feature featureAry[]) {
        // Grows to numSlots and copies the existing rows. The table never shrinks, and added rows
        // start as empty arrays, not null.
        if (slots.length < numSlots) {
            Feature[][] moreSlots = new Feature[numSlots][0];
            if (slots.length > 0) {
                System.arraycopy(slots, 0, moreSlots, 0, slots.length);
            }
            slots = moreSlots;
        }

        // slot must be below the table length after growth. store(3, 2, a) on an empty table grows
        // it to 2 rows and then throws ArrayIndexOutOfBoundsException.
        slots[slot] = featureAry;
    }

    /**
     * This method looks up a specific entry into the Slot Table.
     *
     * @param slot The index within the Slot Table.
     * @return The slot entry, or an empty array if the index is out of range
     */
    Feature[] lookup(int slot) {
        if (slot < 0 || slot >= slots.length) {
            return new Feature[0];
        }

        // Returns the stored array itself, so changes made by the caller show in the table.
        return slots[slot];
    }

    /**
     * Removes all slots.
     */
    void clear() {
        slots = new Feature[0][0];
    }
}
