/*
 * A ring-tone preview push document with a single "ringTone" node bounded 1 to 256.
 * getRingToneFile returns its string, or null when the lookup throws IllegalArgumentException;
 * XmlSetRingTone inherits both.
 */
package cip.setg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlDocument;

public class XmlSetRingTonePreview extends XmlDocument {
    private static final String RING_TONE_FILE_NAME = "ringTone";

    protected final BaseItem[] getXmlNodeMap() {
        return (new BaseItem[]{new XmlBoundedNode("ringTone", true, 1, 256, null)});
    }

    public final String getRingToneFile() {
        try {
            return getStringElement("ringTone");
        } catch (IllegalArgumentException illegalargumentexception) {
            return null;
        }
    }

    public XmlSetRingTonePreview(PathKey pathkey) {
        super(pathkey);
    }
}
