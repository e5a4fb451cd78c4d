/*
 * A background-preview push document with a single "image" node bounded 1 to 256. getImageFile
 * returns that element's string, or null when the lookup throws IllegalArgumentException, so
 * callers must handle null.
 */
package cip.setg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlDocument;

public class XmlSetBackgroundPreview extends XmlDocument {
    private static final String IMAGE_FILE_NAME = "image";

    protected final BaseItem[] getXmlNodeMap() {
        return (new BaseItem[]{new XmlBoundedNode("image", true, 1, 256, null)});
    }

    public final String getImageFile() {
        try {
            return getStringElement("image");
        } catch (IllegalArgumentException illegalargumentexception) {
            return null;
        }
    }

    public XmlSetBackgroundPreview(PathKey pathkey) {
        super(pathkey);
    }
}
