/*
 * Immutable holder of six strings and one int. The constructor maps digits, url, mask, backup,
 * locale and order to first through sixth, and unlock to index.
 */
package ipphone.xml;

public final class XmlTokenInfo {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final int index;
    public final String fifth;
    public final String sixth;

    public XmlTokenInfo(String digits, String url, String mask, String backup, int unlock, String locale, String order) {
        this.first = digits;
        this.second = url;
        this.index = unlock;
        this.third = mask;
        this.fourth = backup;
        this.fifth = locale;
        this.sixth = order;
    }
}
