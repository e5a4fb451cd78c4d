package ipphone.xml;

/**
 * class holding a name and a fixed number of string slots
 */
public final class NameSlots
{
    /** slot array field */
    public final String[ ] slots;
    /** name field */
    public final String name;

    /** slot count constant */
    private static final int SLOT_COUNT = 12;

/**
 * creates a name slot with all slots set to an empty string
 * @param name the name
 */
    private NameSlots(String name)
    {
        this.name = name;
        // All twelve slots start as "", never null.
        this.slots = new String[SLOT_COUNT];

        for(int i = 0; i < slots.length; i++) {
            this.slots[i] = "";
        }
    }

    NameSlots(String name, XmlMarker marker)
    {
        this(name);
    }

}
