/*
 * Declares and reads a user locale entry with name, winCharSet, uid, langCode and version.
 * getXmlNodeMap appends these five nodes to the superclass's. Each getter reads one node by its
 * constant and returns "" or 0 when the lookup throws IllegalArgumentException, the same values
 * the nodes declare as defaults.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlUserLocaleObject
    extends XmlElement
{
    private static final String NAME = "name";
    private static final String WINCHARSET = "winCharSet";
    private static final String UID = "uid";
    private static final String LANG_CODE = "langCode";
    private static final String VERSION = "version";

    /**
     * The text nodes take 50 as their upper numeric argument, except langCode, which takes 10. uid
     * is an integer node given 0, Integer.MAX_VALUE and the default 0.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(super.getXmlNodeMap(),
            new BaseItem[] {
                new XmlBoundedNode(NAME,
                                   false,
                                   0,
                                   50,
                                   ""),
                new XmlBoundedNode(WINCHARSET,
                                   false,
                                   0,
                                   50,
                                   ""),
                new XmlIntegerElement(UID,
                                      false,
                                      0,
                                      Integer.MAX_VALUE,
                                      0),
                new XmlBoundedNode(LANG_CODE,
                                   false,
                                   0,
                                   10,
                                   ""),
                new XmlBoundedNode(VERSION,
                                   false,
                                   0,
                                   50,
                                   "")});
    }

    public final String getName()
    {
        try
        {
            return getStringElement(NAME);        
        } 
        catch (IllegalArgumentException e)
        {
            return "";
        }  
    }

    public final String getWinCharSet()
    {
        try
        {
            return getStringElement(WINCHARSET);        
        } 
        catch (IllegalArgumentException e)
        {
            return "";
        }  
    }

    /**
     * Reads the uid element; a failed read returns 0, which the caller cannot tell apart from a
     * stored 0.
     */
    public final int getlocaleId()
    {
        try
        {
            return getIntegerElement(UID);        
        } 
        catch (IllegalArgumentException e)
        {
            return 0;
        }  
    }

    /**
     * langCode falls back to "" when the lookup throws, matching its declared default.
     */
    public final String getlangCode()
    {
        try
        {
            return getStringElement(LANG_CODE);        
        } 
        catch (IllegalArgumentException e)
        {
            return "";
        }  
    }

    public final String getVersion()
    {
        try
        {
            return getStringElement(VERSION);        
        } 
        catch (IllegalArgumentException e)
        {
            return "";
        }  
    }

    /**
     * Passes in_key to XmlElement and adds no state of its own.
     */
    public XmlUserLocaleObject(PathKey in_key)
    {
        super(in_key);
    }
}
