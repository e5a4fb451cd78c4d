package ipphone.xml;

/**
 * Holds both strings exactly as given.
 */
public class XmlPair {
    public final String first;
    public final String second;

/**
 * constructor
 * @param first string
 * @param second string
 */
    public XmlPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
