package ipphone.xml;

/**
 * A document type under the name some callers use: the root element's name and the class made
 * for it, as SimpleReflectiveFactory.
 */
public class XmlElementDef extends SimpleReflectiveFactory
{
    public XmlElementDef(String name, Class elemClass)
    {
        super(name, elemClass);
    }
}
