package ipphone.xml;

/**
 * Represents a single XML tag with an optional default value.
 * 
 * The min/max arguments are passed to the value parser of the element
 * created by toElement.
 */

public final class NumericItem extends ElementItem
{
    private final int minimum;
    private final int maximum;
    /**
     * Null when no default was given; getText then returns null.
     */
    protected final Integer defaultValue;

    public NumericItem(String prefix, boolean isRequired, int min, int max)
    {
        // The string becomes the local name of a TYPE_QUALIFIED QName with an empty prefix.
        this(new QName(prefix, QName.TYPE_QUALIFIED), isRequired, min, max);
    }

    public NumericItem(String prefix, boolean isRequired, int min, int max,
            int value)
    {
        this(new QName(prefix, QName.TYPE_QUALIFIED), isRequired, min, max, value);
    }

    public NumericItem(QName name, boolean isRequired, int min, int max)
    {
        // Required gives minOccurs 1, optional 0; maxOccurs is always 1.
        super(name, isRequired);
        minimum = min;
        maximum = max;
        defaultValue = null;
    }

    public NumericItem(QName name, boolean isRequired, int min, int max,
            int value)
    {
        super(name, isRequired);
        minimum = min;
        maximum = max;
        defaultValue = new Integer(value);
    }

    /**
     * The default as decimal text, e.g. 42 gives "42".
     */
    public final String getText()
    {
        String textValue = null;
        if (defaultValue != null)
        {
            textValue = defaultValue.toString();
        }
        return textValue;
    }

    /**
     * Creates an ItemElement from this item's name and min/max values.
     * Used to create the data field for the element described by this object.
     */
    final ItemElement toElement()
    {
        // Each call builds a fresh element and decoder from minimum and maximum.
        return new ItemElement(name, new Base64LineDecoder(minimum, maximum));
    }

}
