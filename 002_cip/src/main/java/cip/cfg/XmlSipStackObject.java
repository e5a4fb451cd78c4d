/*
 * Declares and reads the SIP stack settings block of the configuration: retransmission counts,
 * invite, register, keep-alive and subscribe timers, timers T1 and T2, a redirect limit, a remote
 * party ID flag and a user info string. getXmlNodeMap lists each node with its default, after
 * whatever the XmlElement superclass lists. Each typed getter reads one node by its name constant
 * through an inherited lookup method. When a lookup throws IllegalArgumentException, the getter
 * returns a literal that repeats the default given in the node map, so the two places must be
 * edited together.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBooleanNode;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlSipStackObject
    extends XmlElement
{
    /**
     * Each constant is the XML node name used both to declare the node in getXmlNodeMap and to
     * read it in a getter, so changing a value changes which node both sides address.
     */
    private static final String SIPINVITE_RETX = "sipInviteRetx";
    private static final String SIP_RETX = "sipRetx";
    private static final String TIMER_INVITE_EXPIRES = "timerInviteExpires";
    private static final String TIMER_REGISTER_EXPIRES = "timerRegisterExpires";
    private static final String TIMER_REGISTER_DELTA = "timerRegisterDelta";
    private static final String TIMER_KEEPALIVE_EXPIRES = "timerKeepAliveExpires";
    private static final String TIMER_SUBSCRIBE_EXPIRE = "timerSubscribeExpires";
    private static final String TIMER_SUBSCRIBE_DELTA = "timerSubscribeDelta";
    private static final String TIMERT1 = "timerT1";
    private static final String TIMERT2 = "timerT2";
    private static final String MAX_REDIRECTS = "maxRedirects";
    private static final String REMOTE_PARTYID = "remotePartyID";
    private static final String USER_INFO = "userInfo";

    /**
     * Builds the node table by concatenating the superclass table with this class's thirteen
     * entries, superclass entries first. Each XmlIntegerElement gets the name, false, a lower and
     * an upper numeric argument, and a default. Every integer entry except maxRedirects uses 0 and
     * Integer.MAX_VALUE; maxRedirects uses 255 as its upper argument. remotePartyID is the only
     * XmlBooleanNode, and userInfo is an XmlBoundedNode with 0, 7 and the default "none".
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(super.getXmlNodeMap(),
            new BaseItem[] {
                new XmlIntegerElement(SIPINVITE_RETX,
                                      false,
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          6),
        	    new XmlIntegerElement(SIP_RETX,
        	                          false,
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          10),
        	    new XmlIntegerElement(TIMER_INVITE_EXPIRES,
        	                          false,
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          180),
        	    new XmlIntegerElement(TIMER_REGISTER_EXPIRES,
        	                          false,
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          3600),
        	    new XmlIntegerElement(TIMER_REGISTER_DELTA,
        	                          false,
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          5),
        	    new XmlIntegerElement(TIMER_KEEPALIVE_EXPIRES,
        	                          false,
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          120),
        	    new XmlIntegerElement(TIMER_SUBSCRIBE_EXPIRE,
        	                          false, 
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          120),
        	    new XmlIntegerElement(TIMER_SUBSCRIBE_DELTA,
        	                          false, 
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          5),
        	    new XmlIntegerElement(TIMERT1,
        	                          false,
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          500),
        	    new XmlIntegerElement(TIMERT2,
        	                          false,
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          4000),
        	    new XmlIntegerElement(MAX_REDIRECTS,
        	                          false,
        	                          0,
        	                          255,
        	                          70),
        	    new XmlBooleanNode(REMOTE_PARTYID, false),
        	    new XmlBoundedNode(USER_INFO,
        	                       false, 
        	    	               0,
        	    	               7,
        	    	               "none")});
    }

    /**
     * Reads sipInviteRetx as an int; if the lookup throws IllegalArgumentException it returns 6,
     * the same value declared as that node's default.
     */
    public final int getSipinviteRetx()
    {
        try
        {
            return getIntegerElement(SIPINVITE_RETX);        
        } catch (IllegalArgumentException e)
        {
            return 6;
        }  
    }

    /**
     * Same pattern for sipRetx with fallback 10; keep the literal in step with the node map's
     * default.
     */
    public final int getSipRetx()
    {
        try
        {
            return getIntegerElement(SIP_RETX);        
        } catch (IllegalArgumentException e)
        {
            return 10;
        }  
    }

    public final int getTimerInviteExpires()
    {
        try
        {
            return getIntegerElement(TIMER_INVITE_EXPIRES);        
        } catch (IllegalArgumentException e)
        {
            return 180;
        }  
    }

    /**
     * For timerRegisterExpires the fallback is 3600, matching the declared default.
     */
    public final int getTimerRegisterExpires()
    {
        try
        {
            return getIntegerElement(TIMER_REGISTER_EXPIRES);        
        } catch (IllegalArgumentException e)
        {
            return 3600;
        }  
    }

    public final int getTimerRegisterDelta()
    {
        try
        {
            return getIntegerElement(TIMER_REGISTER_DELTA);        
        } catch (IllegalArgumentException e)
        {
            return 5;
        }  
    }

    public final int getTimerKeepaliveExpires()
    {
        try
        {
            return getIntegerElement(TIMER_KEEPALIVE_EXPIRES);        
        } catch (IllegalArgumentException e)
        {
            return 120;
        }  
    }

    public final int getTimerSubscribeExpire()
    {
        try
        {
            return getIntegerElement(TIMER_SUBSCRIBE_EXPIRE);        
        } catch (IllegalArgumentException e)
        {
            return 120;
        }  
    }

    public final int getTimerSubscribeDelta()
    {
        try
        {
            return getIntegerElement(TIMER_SUBSCRIBE_DELTA);        
        } catch (IllegalArgumentException e)
        {
            return 5;
        }  
    }

    /**
     * timerT1 falls back to 500 and timerT2 below falls back to 4000, each mirroring its node map
     * default.
     */
    public final int getTimert1()
    {
        try
        {
            return getIntegerElement(TIMERT1);        
        } catch (IllegalArgumentException e)
        {
            return 500;
        }  
    }

    public final int getTimert2()
    {
        try
        {
            return getIntegerElement(TIMERT2);        
        } catch (IllegalArgumentException e)
        {
            return 4000;
        }  
    }

    /**
     * maxRedirects falls back to 70, which lies between the 0 and 255 given in its declaration.
     */
    public final int getMaxRedirects()
    {
        try
        {
            return getIntegerElement(MAX_REDIRECTS);        
        } catch (IllegalArgumentException e)
        {
            return 70;
        }  
    }
    
    /**
     * Unlike the int getters, userInfo is read as a string with getStringElement and falls back to
     * the text "none", matching its bounded node's default.
     */
    public final String getUserInfo()
    {
        try
        {
            return getStringElement(USER_INFO);        
        } catch (IllegalArgumentException e)
        {
            return "none";
        }  
    }

    /**
     * remotePartyID is read with getBooleanElement, and the fallback when that throws
     * IllegalArgumentException is false.
     */
    public final boolean getRemotePartyid()
    {
        try
        {
            return getBooleanElement(REMOTE_PARTYID);        
        } catch (IllegalArgumentException e)
        {
            return false;
        }  
    }

    /**
     * Only forwards in_key to XmlElement; the class adds no fields, so every getter depends
     * entirely on the inherited lookups.
     */
    public XmlSipStackObject(PathKey in_key)
    {
        super(in_key);
    }
}
