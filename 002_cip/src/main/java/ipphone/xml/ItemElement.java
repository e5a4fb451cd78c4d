package ipphone.xml;

/**
 * A named value bound to a single XML element.
 */

public final class ItemElement extends XmlNamedValue
{
    /**
     * Both arguments go unchanged to the XmlNamedValue constructor.
     */
    public ItemElement(QName name, XmlValueBase value)
    {
        super(name, value);
    }
}
