/*
 * Adds one optional nested child, keyed "capf", to the node map this document inherits. The child
 * is built reflectively as an XmlCapInfoObject and read back through getCapf.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.PathKey;
import ipphone.xml.XmlDocument;

public final class XmlCapfListObject extends XmlDocument {

    private static final String CAPF = "capf";

    protected final BaseItem[] getXmlNodeMap() {
        return BaseItem.concat(
                super.getXmlNodeMap(),
                new BaseItem[] {
                        new ReflectiveElementFactory(
                                CAPF,
                                XmlCapInfoObject.class,
                                0, 1)
                });
    }

    /**
     * Casts whatever getElement returns for the capf key with no fallback, so the cast type must
     * stay the class registered for that key in the map above.
     */
    public final XmlCapInfoObject getCapf() { return(XmlCapInfoObject) getElement(CAPF); }

    public XmlCapfListObject(PathKey parent) {
        super(parent);
    }
}
