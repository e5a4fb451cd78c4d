/*
 * Exposes the auto answer settings element as two values: an enabled integer with limit 255 and a
 * mode string with limit 32, whose defaults are 0 and Speaker.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlAutoAnswerObject extends XmlElement {

    private static final String AUTO_ANS_ENABLE = "autoAnswerEnabled";
    private static final String AUTO_ANS_MODE = "autoAnswerMode";

    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new XmlIntegerElement(AUTO_ANS_ENABLE, false, 0, 255, 0),
                new XmlBoundedNode(AUTO_ANS_MODE, false, 0, 32, "Speaker")
            });
    }

    public final int getAutoAnsEnable()
    {
        try {
            return this.getIntegerElement(AUTO_ANS_ENABLE);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Falls back to Speaker, the same default the node map declares, when the element read throws
     * IllegalArgumentException.
     */
    public final String getAutoAnsMode()
    {
        try {
            return this.getStringElement(AUTO_ANS_MODE);
        } catch (IllegalArgumentException e) {
            return "Speaker";
        }
    }

    public XmlAutoAnswerObject(PathKey pathkey) {
        super(pathkey);
    }
}
