/*
 * Groups ntp children. getXmlNodeMap appends one factory that builds XmlNtpObject instances, with
 * 0 and 8 as its numeric arguments, and the readers fetch that child by the same tag, either a
 * single element through getElement or every one through an iterator over getElements.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;

public final class XmlNtpsObject extends XmlDocument {
    private static final String NTP = "ntp";


    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new ReflectiveElementFactory(
                    NTP,
                    XmlNtpsObject.ntpClass == null ?
                            XmlNtpsObject.ntpClass =
                                    classForName("cip.cfg.XmlNtpObject") :
                            XmlNtpsObject.ntpClass,
                    0,
                    8
                )
            }
        );
    }


    /**
     * The cast must match the cip.cfg.XmlNtpObject name given to the factory, and nothing
     * getElement throws is caught.
     */
    public final XmlNtpObject getNtpObj()
    {
        return (XmlNtpObject)getElement(NTP);
    }


    /**
     * Returns a raw Iterator, so callers cast each item to XmlNtpObject themselves.
     */
    public final Iterator getNtpIter()
    {
        return getElements(NTP).iterator();
    }


    public XmlNtpsObject(PathKey pathKey)
    {
        super(pathKey);
    }

    /**
     * Null until the first getXmlNodeMap call resolves it; shared by all instances.
     */
    static Class ntpClass;

    // Resolves a child element class by name; a missing class is a linkage error.
    static Class classForName(String name)
    {
        // Keeps only the exception message; the cause is dropped.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
