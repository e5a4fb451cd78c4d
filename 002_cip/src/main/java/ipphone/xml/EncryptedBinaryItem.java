package ipphone.xml;

/**
 * Represents a single XML tag that specifies a sequence of bytes
 * given in hexadecimal format.
 * 
 * The min/max arguments are passed to the hex parser of the element.
 * If default bytes are given, their hex form is returned by getText.
 */

public final class EncryptedBinaryItem extends XmlBinding
{
    private final int minimum;
    private final int maximum;
    private final byte[] defaultBytes;

    public EncryptedBinaryItem(String name, boolean required, int min,
            int max, byte defaultBytes[], boolean lenientHexLength)
    {
        this(new QName(name), required, min, max, defaultBytes,
                lenientHexLength);
    }

    public EncryptedBinaryItem(QName name, boolean required, int min, int max,
            byte defaultBytes[], boolean lenientHexLength)
    {
        super(name, required ? 1 : 0, 1);

        minimum = min;
        maximum = max;
        // The array is kept by reference; later changes to it show in getText.
        this.defaultBytes = defaultBytes;
        // A class-level call made on every construction, before any element exists.
        HexDataField.setLenientHexLength(lenientHexLength);
    }

    protected final String getText()
    {
        String text = null;
        if (defaultBytes != null)
        {
            // Converted to hex again on every call.
            text = HexDataField.bytesToHex(defaultBytes);
        }
        return text;
    }

    final XmlElement createNode(PathKey path)
    {
        // Each element gets its own hex parser built from minimum and maximum.
        return new XmlElement(path, new HexDataField(minimum, maximum));
    }
}
