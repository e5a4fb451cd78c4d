package ipphone.xml;

/**
 * A set of soft keys with a title.
 */

public final class SoftKeySet
{

    /**
     * The # of page keys.
     */
    public static final int PAGE_KEYS = 4;

    /**
     * The # of row keys.
     */

    public static final int ROW_KEYS = 4;

    /**
     * The # of keys in the set.
     */
    public static final int MAX_KEYS = 8;

    /**
     * The key indices.
     */
    private short keyIndices[] = new short[PAGE_KEYS];

    /**
     * Position of keys.
     */
    private short keyPositions[] = new short[PAGE_KEYS];

    /**
     * The soft keys of this set.
     */
    private SoftKey keys[] = null;

    /**
     * The selected index.
     */

    private int selectedIndex = 0;

    private final String title;

    /**
     * Stays 0 until setDefaultKey is called.
     */
    private short defaultKey = 0;

    // //////////////////////////////////////////////////////////////

    // SoftKeySet ctor, set the title

    // and create the keys.

    // //////////////////////////////////////////////////////////////

    SoftKeySet(String setTitle)
    {
        title = setTitle;
        // Always MAX_KEYS keys, each starting with an empty label, index 0 and position 0.
        keys = new SoftKey[MAX_KEYS];

        for (int i = 0; i < MAX_KEYS; i++)
        {
            keys[i] = new SoftKey();
        }
    }

    /**
     * Returns the positions of the keys in this keySet
     * 
     * @ return the positions of the keys
     */

    public short[] getKeyPositions()
    {
        // Returns the internal PAGE_KEYS-sized array itself, so changes by callers show here.
        return keyPositions;
    }

    /**
     * Return the keylabels for this keyset
     * 
     * @ return an array of labels
     */

    public String[] getKeyLabels()
    {
        // A new array on each call; there is one label per key.
        String labels[] = new String[MAX_KEYS];
        for (int i = 0; i < keys.length; i++)
            labels[i] = SoftKey.getLabel(keys[i]);
        return labels;
    }

    /**
     * Returns the keyIds for this keyset
     * 
     * @ return the keyIds
     */

    public short[] getKeyIds()
    {
        short ids[] = new short[MAX_KEYS];
        for (int i = 0; i < keys.length; i++)
            ids[i] = SoftKey.getIndex(keys[i]);
        return ids;
    }

    /**
     * Return the key page starts, the positions of every second key
     * 
     * @ return the key page starts
     */

    public short[] getKeyPageStarts()
    {
        short pgStarts[] = new short[PAGE_KEYS];
        // Takes the positions of keys 0, 2, 4 and 6 into 4 slots. This relies on MAX_KEYS being
        // twice PAGE_KEYS; changing either constant breaks the indexing.
        for (int i = 0, j = 0; i < keys.length; j++)
        {
            pgStarts[j] = SoftKey.getPosition(keys[i++]);
            i++;
        }

        return pgStarts;
    }

    /**
     * Returns the keyIndices array
     * 
     * @return the keyIndices array
     */

    public short[] getKeyIndices()
    {
        // The internal array itself, sized PAGE_KEYS rather than MAX_KEYS.
        return keyIndices;
    }

    /**
     * Returns the keyset title
     * 
     * @return the keyset title
     */

    public String getTitle()
    {
        return title;
    }

    /**
     * Returns the keyId for the key that 'should be' the default key.
     * 
     * @return a key
     */

    public short getDefaultKey()
    {
        return defaultKey;
    }

    /**
     * Returns the current selected item in the keyset
     * 
     * @ return the currently selected index
     */

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    // //////////////////////////////////////////////////////////////

    // package local methods for accessing set values

    // //////////////////////////////////////////////////////////////

    static short[] keyPositionsOf(SoftKeySet k)
    {
        // The package-level accessors expose the internal arrays so that package code can fill
        // them in place.
        return k.keyPositions;
    }

    static short[] keyIndicesOf(SoftKeySet k)
    {
        return k.keyIndices;
    }

    static SoftKey[] keysOf(SoftKeySet k)
    {
        return k.keys;
    }

    /**
     * No range check; the value is stored and returned as given.
     */
    static int setSelectedIndex(SoftKeySet k, int p)
    {
        k.selectedIndex = p;
        return p;
    }

    static short setDefaultKey(SoftKeySet k, short key)
    {
        k.defaultKey = key;
        return key;
    }
}
