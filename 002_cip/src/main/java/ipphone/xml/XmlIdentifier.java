package ipphone.xml;

/**
 * An index paired with a name.
 *
 */
final class XmlIdentifier {

    public XmlIdentifier(int index, String name) {
        this.code = index;
        this.label = name;
    }

    /**
     * Both values are fixed at construction.
     */
    final int code;
    final String label;
}
