package ipphone.xml;

/**
 * Base of the item family, which holds the tag name and the minimum and
 * maximum number of occurrences of an XML tag.
 */

public abstract class BaseItem
{
    private final int minOccurs;
    private final int maxOccurs;
    protected final QName name;

    /**
     * Constructs an item with the given arguments
     */
    public BaseItem(QName tagName, int min, int max)
    {
        name = tagName;
        minOccurs = min;
        maxOccurs = max;
    }

    final int getMinOccurs()
    {
        return minOccurs;
    }

    final int getMaxOccurs()
    {
        return maxOccurs;
    }

    protected abstract String getText();

    /**
     * Returns the concatenation of the two item arrays - a1 followed by a2
     */
    public static final BaseItem[] concat(BaseItem a1[], BaseItem a2[])

    {
        // Both arrays must be non-null. Items are shared by reference: lengths 2 and 3 give 5
        // slots, with a2 starting at index 2.
        BaseItem c[] = new BaseItem[a1.length + a2.length];
        System.arraycopy(a1, 0, c, 0, a1.length);
        System.arraycopy(a2, 0, c, a1.length, a2.length);

        return c;
    }

}
