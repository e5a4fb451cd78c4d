/*
 * A value holder that discards its text and always yields null.
 */
package ipphone.xml;

class XmlIgnoredValue extends XmlValueBase {

    protected void parseValue(String value) { }

    protected Object getValue() {
        return null;
    }

}
