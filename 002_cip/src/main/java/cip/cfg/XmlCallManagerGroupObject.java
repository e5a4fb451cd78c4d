/*
 * Represents a call manager group document with a uuid and one members child. The node map adds a
 * label item for uuid and a reflective factory that creates XmlMembersObject for members, and the
 * getters return that child and the uuid.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

public final class XmlCallManagerGroupObject extends XmlDocument {
    private static final String UUID = "uuid";
    private static final String MEMBERS = "members";
    /**
     * Loaded by name the first time the node map is built and reused after that.
     */
    static Class xmlMembersObjectClass;

    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new LabeledItem(UUID, false, 0, 64, ""),
                new ReflectiveElementFactory(
                			MEMBERS, 
    						xmlMembersObjectClass == null
                				? (xmlMembersObjectClass = loadClass("cip.cfg.XmlMembersObject"))
                				: xmlMembersObjectClass, 
							1, 
							1
				)
            });
    }

    /**
     * Returns the factory-built child cast to XmlMembersObject with no fallback, unlike getUuid,
     * which returns an empty string when the attribute read throws IllegalArgumentException.
     */
    public final XmlMembersObject getMemberObj()
    {
        return (XmlMembersObject)this.getElement(MEMBERS);
    }

    public final String getUuid()
    {
        try {
            return this.getStringAttribute("uuid");
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public XmlCallManagerGroupObject(PathKey pathkey) {
        super(pathkey);
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
