package ipphone.xml;

public final class LabeledItem extends ElementItem
{
    private final int minimum;
    private final int maximum;
    private final String label;

    public LabeledItem(String name, boolean isRequired, int min, int max)
    {
        // With no label, getText returns null.
        this(name, isRequired, min, max, null);
    }

    public LabeledItem(String name, boolean isRequired, int min, int max,
            String initLabel)

    {
        // The string becomes the local name of a TYPE_QUALIFIED QName with an empty prefix.
        this(new QName(name, QName.TYPE_QUALIFIED), isRequired, min, max,
                initLabel);
    }

/**
 * Constructs an item from a QName, required flag, min/max values, and
 * a text label. The min/max values are passed to the value parser of
 * the element created by toElement; the label is returned by getText.
 */

    public LabeledItem(QName name, boolean isRequired, int min, int max,
            String initLabel)
    {
        super(name, isRequired);
        maximum = max;
        minimum = min;
        label = initLabel;
    }

    final ItemElement toElement()
    {
        // A new length parser from minimum and maximum is built for each element created.
        return new ItemElement(name, new XmlLengthValue(minimum, maximum));
    }

    protected final String getText()
    {
        return label;
    }
}
