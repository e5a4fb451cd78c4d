/*
 * Models the add-on module list document. Its node map adds one reflective factory that builds
 * XmlAddOnModuleObject instances for addOnModule children, and the getters return either one such
 * child or an iterator over all of them.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;

public final class XmlAddOnModulesObject extends XmlDocument {
    private static final String ADD_ON_MODULE = "addOnModule";
    /**
     * Class for XmlAddOnModuleObject, loaded by name through loadClass the first time the node map
     * is built and reused after that.
     */
    static Class xmlAddOnModuleObjectClass;

    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] { 
                new ReflectiveElementFactory(
                	ADD_ON_MODULE, 
		                xmlAddOnModuleObjectClass == null
		                    ? (xmlAddOnModuleObjectClass = loadClass("cip.cfg.XmlAddOnModuleObject"))
		                    : xmlAddOnModuleObjectClass,
		                	0, 
		                	2) 
            });
    }

    /**
     * Casts the element returned by getElement for addOnModule, with no fallback; getAddOnModeIter
     * walks every such child.
     */
    public final XmlAddOnModuleObject getDevicePool()
    {
        return (XmlAddOnModuleObject)this.getElement(ADD_ON_MODULE);
    }

    public final Iterator getAddOnModeIter()
    {
        return this.getElements(ADD_ON_MODULE).iterator();
    }

    public XmlAddOnModulesObject(PathKey pathkey) {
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
