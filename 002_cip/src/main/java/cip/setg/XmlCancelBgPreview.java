/*
 * A push document type that declares no child nodes, so only its class distinguishes it.
 */
package cip.setg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlDocument;

public class XmlCancelBgPreview extends XmlDocument {

    protected final BaseItem[] getXmlNodeMap() {
        return new BaseItem[0];
    }

    public XmlCancelBgPreview(PathKey pathkey) {
        super(pathkey);
    }
}
