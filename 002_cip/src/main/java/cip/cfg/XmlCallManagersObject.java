/*
 * Describes one call manager entry. The node map adds name and description strings with limit 255,
 * a ports child built as XmlPortsObject through a reflective factory, and a processNodeName with
 * limit 64. The string getters return an empty string, the declared default, whenever the element
 * read throws IllegalArgumentException, while getPort returns the child cast with no fallback.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlDocument;

public final class XmlCallManagersObject extends XmlDocument {
    private static final String NAME = "name";
    private static final String DESC = "description";
    private static final String PORTS = "ports";
    private static final String PROCESS_NODE_NAME = "processNodeName";
    /**
     * Class for the ports child, loaded by name via loadClass on first use so the factory can
     * construct it reflectively.
     */
    static Class xmlPortsObjectClass;

    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new XmlBoundedNode(NAME, false, 0, 255, ""),
                new XmlBoundedNode(DESC, false, 0, 255, ""),
                new ReflectiveElementFactory(
	                PORTS, 
	                xmlPortsObjectClass == null ? 
	                (xmlPortsObjectClass = loadClass("cip.cfg.XmlPortsObject")) : xmlPortsObjectClass, 
	                1, 
	                1),
                new XmlBoundedNode(PROCESS_NODE_NAME, false, 0, 64, "")
            });
    }

    public final String getName()
    {
        try {
            return this.getStringElement(NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public final String getDesc()
    {
        try {
            return this.getStringElement(DESC);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public final XmlPortsObject getPort()
    {
        return (XmlPortsObject)this.getElement(PORTS);
    }

    public final String getProcessNodeName()
    {
        try {
            return this.getStringElement(PROCESS_NODE_NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public XmlCallManagersObject(PathKey pathkey) {
        super(pathkey);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, so the inline caching expression in
     * getXmlNodeMap needs no try block.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
