/*
 * Wraps a list of member children. getXmlNodeMap appends one factory that builds XmlMemberObject
 * instances, with 1 and 5 as its numeric arguments, and both readers look that child up by the
 * same member tag. getMemberObj fetches a single member through getElement, while getMemberIter
 * walks the collection returned by getElements.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;

public final class XmlMembersObject extends XmlDocument {
    private static final String MEMBER = "member";

    
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new ReflectiveElementFactory(
                	MEMBER,
                	XmlMembersObject.memberClass == null ?
                            XmlMembersObject.memberClass =
                                    classForName("cip.cfg.XmlMemberObject") :
                            XmlMembersObject.memberClass,
                    1,
                    5
                    )
            }
        );
    }


    /**
     * The cast must match the cip.cfg.XmlMemberObject name given to the factory, and getElement's
     * exceptions are not caught.
     */
    public final XmlMemberObject getMemberObj()
    {
        return (XmlMemberObject)getElement(MEMBER);
    }
    
    
    /**
     * Returns a raw Iterator, so callers cast each item to XmlMemberObject themselves.
     */
    public final Iterator getMemberIter()
    {
    	return getElements(MEMBER).iterator();
    }


    public XmlMembersObject(PathKey pathKey)
    {
        super(pathKey);
    }
    
    /**
     * Null until the first getXmlNodeMap call resolves it; shared by all instances.
     */
    static Class memberClass;

    // Resolves a child element class by name; a missing class is a linkage error.
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
