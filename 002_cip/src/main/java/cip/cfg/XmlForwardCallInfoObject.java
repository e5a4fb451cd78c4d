/*
 * Holds four boolean flags for a forward call info element. Its node map returns only these four
 * items and does not append the XmlElement base map. Each getter falls back on
 * IllegalArgumentException to the default declared for its node: true for caller name and dialed
 * number, false for caller number and redirected number.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBooleanNode;
import ipphone.xml.XmlElement;

public final class XmlForwardCallInfoObject extends XmlElement {
    private static final String CALLER_NAME = "callerName";
    private static final String CALLER_NUMBER = "callerNumber";
    private static final String REDIRECT_NUMBER = "redirectedNumber";
    private static final String DIALED_NUMBER = "dialedNumber";


    /**
     * Builds a new array on each call. The third argument of each XmlBooleanNode is the same value
     * its getter returns as a fallback, so the two have to change together.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return new BaseItem[] {
            new XmlBooleanNode(CALLER_NAME, false, true),
            new XmlBooleanNode(CALLER_NUMBER, false, false),
            new XmlBooleanNode(REDIRECT_NUMBER, false, false),
            new XmlBooleanNode(DIALED_NUMBER, false, true)
        };
    }


    /**
     * The true fallback must stay equal to the CALLER_NAME node's third argument.
     */
    public final boolean getCallerName() 
    {
        try {
            return getBooleanElement(CALLER_NAME);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }


    public final boolean getCallerNum()
    {
        try {
            return getBooleanElement(CALLER_NUMBER);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }


    public final boolean getRedirectNum()
    {
        try {
            return getBooleanElement(REDIRECT_NUMBER);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }


    public final boolean getDialNum()
    {
        try {
            return getBooleanElement(DIALED_NUMBER);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }


    public XmlForwardCallInfoObject(PathKey pathKey) {
        super(pathKey);
    }
}
