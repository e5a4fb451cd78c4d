/*
 * Wraps a softKey element holding a single keyID value. getKeyId catches nothing, so any exception
 * from getStringAttribute reaches the caller.
 */
package ipphone.xml;

public final class XmlSoftKey extends XmlElement {

    private static final String KEYID = "keyID";

    protected final BaseItem[] getXmlNodeMap() {
        return new BaseItem[] {
                               new LabeledItem(KEYID, true, 0, 32)
                               };
    }

    public final String getKeyId() {
        return getStringAttribute(KEYID);
    }

    public XmlSoftKey(PathKey pathKey) {
        super(pathKey);
    }

}
