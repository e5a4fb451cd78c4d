package ipphone.xml;

/**
 * XmlLengthValue class Container for string type data in xmls
 */
public class XmlLengthValue extends XmlValueBase {
    private final int min;
    private final int max;
    private String value;

/**
 * Constructor
 * @param min minimum length of string
 * @param max maximum length of string
 */
    public XmlLengthValue(int min, int max) {
        this.min = min;
        this.max = max;
    }

/**
 *
 * @return value of the XmlLengthValue
 */
    protected final Object getValue() {
        return value;
    }

/**
 *
 * @param value in string processed and converted to datatype
 * @throws XmlParseException throws exception when the string is not in proper length
 */

    protected final void parseValue(String value) throws XmlParseException {
        // Both bounds are inclusive. With min 2 and max 5, "ab" and "abcde" pass, while "a" and
        // "abcdef" throw. Messages start with ": " because the parser prefixes the element path.
        if (value.length() > max) {
            throw new XmlParseException(
                ": String too long: length is " + value.length()
                + ", max length = " + max);
        }
        else if (value.length() < min) {
            throw new XmlParseException(
                ": String too short: length is " + value.length()
                + ", min length = " + min);
        }
        // Assigned only after both checks pass, so a rejected string leaves the previous value in
        // place.
        this.value = value;
    }
}
