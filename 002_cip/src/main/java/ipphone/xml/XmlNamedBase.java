package ipphone.xml;

/**
 * container class for a name and a value
 */
public class XmlNamedBase {
    public final String name;
    public final String value;

/**
 * constructor
 * @param name String
 * @param value String
 */
    XmlNamedBase(String name, String value) {
        // Both values are stored as given.
        this.name = name;
        this.value = value;
    }
}
