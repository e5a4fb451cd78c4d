package ipphone.xml;

/**
 * named value with an additional number
 */

public final class XmlNamedInt extends XmlNamedBase {
    public final int number;

/**
 * container constructor
 * @param name String
 * @param value String
 * @param number int
 */
    XmlNamedInt(String name, String value, int number) {
        // Adds a number to the name and value pair without changing either.
        super(name, value);
        this.number = number;
    }
}
