package ipphone.xml;

/**
 * An object that renders itself as an XML document.
 */
public interface XmlSerializable
{
    String xmlToString();
}
