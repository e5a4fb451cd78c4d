package ipphone.xml;

public final class BinaryItem extends XmlBinding
{
    private final int minimum;
    private final int maximum;
    private final byte[] defaultBytes;

    /**
     * Constructs a binary item from the arguments: a tag name, a required
     * flag, a min and max value passed to the base64 parser of the element,
     * and a byte array used to support the getText method.
     * 
     * If the defaultBytes argument is non-null, its base64 encoding is
     * returned by getText. If defaultBytes is null, getText returns null.
     */
    public BinaryItem(String name, boolean required, int min, int max,
            byte defaultBytes[])
    {
        // The string becomes a TYPE_SIMPLE QName with an empty prefix.
        this(new QName(name), required, min, max, defaultBytes);
    }

    /**
     * Constructs an item from a QName, required flag, minimum & maximum
     * values, and a value to pass upstream with getText().
     */
    public BinaryItem(QName name, boolean required, int min, int max,
            byte defaultBytes[])
    {
        // Required gives minOccurs 1, optional 0; maxOccurs is always 1.
        super(name, required ? 1 : 0, 1);

        minimum = min;
        maximum = max;
        // The array is kept by reference; later changes to it show in getText.
        this.defaultBytes = defaultBytes;
    }

    protected final String getText()
    {
        String text = null;
        if (defaultBytes != null)
        {
            // Encoded again on every call.
            text = Base64Codec.encode(defaultBytes);
        }
        return text;
    }

    final XmlElement createNode(PathKey path)
    {
        // Each element gets its own codec built from minimum and maximum.
        return new XmlElement(path, new Base64Codec(minimum, maximum));
    }
}
