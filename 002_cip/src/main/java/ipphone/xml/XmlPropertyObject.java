package ipphone.xml;

/**
 * One property entry of a manifest, as read from its element: name, type, value text and
 * whether it replaces an existing property's value.
 */
public final class XmlPropertyObject
{
    public final String name;
    public final String type;
    public final String value;
    public final boolean replace;

    public XmlPropertyObject(String name, String type, String value, boolean replace)
    {
        this.name = name;
        this.type = type;
        this.value = value;
        this.replace = replace;
    }
}
