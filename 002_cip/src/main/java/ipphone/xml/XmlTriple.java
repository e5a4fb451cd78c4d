package ipphone.xml;

public final class XmlTriple {
    public final String first;
    public final String second;
    public final String third;

/**
 * constructor
 * @param first of type String
 * @param second String
 * @param third String
 */
    public XmlTriple(String first, String second, String third) {
        // Each field holds the normalized form of its argument.
        this.first = cip.util.StringUtil.normalize(first);
        this.second = cip.util.StringUtil.normalize(second);
        this.third = cip.util.StringUtil.normalize(third);
    }
}
