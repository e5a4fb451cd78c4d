/*
 * Parses its text as a decimal integer through the inherited parseNumber, with limits given to the
 * superclass.
 */
package ipphone.xml;

public class Base64LineDecoder extends BoundedIntegerItem {
    public Base64LineDecoder(int minValue, int maxValue) {
        super(minValue, maxValue);
    }

    protected final void parseValue(String text) throws XmlParseException {
        this.parseNumber(text, 10);
    }
}
