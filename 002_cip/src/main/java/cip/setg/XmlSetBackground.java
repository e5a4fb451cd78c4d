/*
 * A push document whose node map holds one "background" element, built reflectively as
 * XmlSetBackgroundElement with bounds 1 to 1. getBackground copies the parsed elements into a
 * typed array and returns the first.
 */
package cip.setg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

public class XmlSetBackground extends XmlDocument {
    private static final String BACKGROUND = "background";

    protected final BaseItem[] getXmlNodeMap() {
        return new BaseItem[]{new ReflectiveElementFactory("background",
                XmlSetBackgroundElement.class, 1, 1)};
    }

    public final XmlSetBackgroundElement getBackground() {
        Object obj[] = getElements("background").toArray();
        XmlSetBackgroundElement xmlsetbackgroundelement[] = new XmlSetBackgroundElement[obj.length];
        System.arraycopy(obj, 0, xmlsetbackgroundelement, 0, obj.length);
        // With bounds of 1 to 1, the first element is also the only one declared.
        return xmlsetbackgroundelement[0];
    }

    public XmlSetBackground(PathKey pathkey) {
        super(pathkey);
    }
}
