/*
 * Declares and reads one SRST entry of the configuration: a uuid attribute, an srstOption string,
 * three address and port pairs, three SIP address and port pairs, an isSecure string and a
 * certificate held as bytes. getXmlNodeMap lists these nodes after the superclass's. Each getter
 * reads one of them by its name constant and returns a hard-coded fallback when the lookup throws
 * IllegalArgumentException. The fallbacks copy the declared defaults, so a default changed in one
 * place must be changed in the other. The uuid is the only value read as an attribute rather than
 * an element.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.BinaryItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlSrstInfoObject
    extends XmlElement
{
    /**
     * These names key both the node declarations and the getter lookups; the uuid constant pairs
     * with a LabeledItem and getStringAttribute, unlike the rest.
     */
    private static final String UUID = "uuid";
    private static final String SRST_OPTION = "srstOption";
    private static final String IP_ADDR1 = "ipAddr1";
    private static final String PORT1 = "port1";
    private static final String IP_ADDR2 = "ipAddr2";
    private static final String PORT2 = "port2";
    private static final String IP_ADDR3 = "ipAddr3";
    private static final String PORT3 = "port3";
    private static final String SIP_IPADDR1 = "sipIpAddr1";
    private static final String SIP_PORT1 = "sipPort1";
    private static final String SIP_IPADDR2 = "sipIpAddr2";
    private static final String SIP_PORT2 = "sipPort2";
    private static final String SIP_IPADDR3 = "sipIpAddr3";
    private static final String SIP_PORT3 = "sipPort3";
    private static final String IS_SECURE = "isSecure"; 
    private static final String CERTIFICATE = "certificate"; 

    /**
     * Appends sixteen entries to the superclass table. Plain address nodes take 20 as their upper
     * numeric argument, SIP address nodes take 48, and srstOption takes 33. Plain ports default to
     * 0, while SIP ports default to 5060. isSecure is a bounded text node whose default is the
     * string "false", not a boolean node. certificate is a BinaryItem with 2000 as its upper
     * argument and a null default.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(super.getXmlNodeMap(),
            new BaseItem[] {
                new LabeledItem(UUID,
                                false, 
                                0,
                                64,
                                ""),
                new XmlBoundedNode(SRST_OPTION,
                                   false,
                                   0,
                                   33,
                                   ""),
                new XmlBoundedNode(IP_ADDR1,
                                   false,
                                   0,
                                   20,
                                   ""),
                new XmlIntegerElement(PORT1,
                                      false,
                	                  0,
                	                  Integer.MAX_VALUE,
                	                  0),
                new XmlBoundedNode(IP_ADDR2,
                                   false,
                                   0,
                                   20,
                                   ""),
                new XmlIntegerElement(PORT2,
                                      false,
                    	              0,
                    	              Integer.MAX_VALUE,
                                      0),
                new XmlBoundedNode(IP_ADDR3,
                                   false,
                                   0,
                                   20,
                                   ""),
                new XmlIntegerElement(PORT3,
                                      false,
        	                          0,
        	                          Integer.MAX_VALUE,
        	                          0),
            new XmlBoundedNode(SIP_IPADDR1,
                               false,
                               0,
                               48,
                               ""),
        	new XmlIntegerElement(SIP_PORT1,
        	                      false,
        	                      0,
        	                      Integer.MAX_VALUE,
        	                      5060),
            new XmlBoundedNode(SIP_IPADDR2,
                               false,
                               0,
                               48,
                               ""),
        	new XmlIntegerElement(SIP_PORT2,
        	                      false,
        	                      0,
        	                      Integer.MAX_VALUE,
        	                      5060),
            new XmlBoundedNode(SIP_IPADDR3,
                               false,
                               0,
                               48,
                               ""),
            new XmlIntegerElement(SIP_PORT3,
                                  false,
                                  0,
                                  Integer.MAX_VALUE,
                                  5060),
            new XmlBoundedNode(IS_SECURE,
                               false, 
                               0,
                               6,
                               "false"),
            new BinaryItem(CERTIFICATE,
                           false,
                           0,
                           2000,
                           null) });
    }

    /**
     * Reads uuid with getStringAttribute, matching its LabeledItem declaration. It returns an
     * empty string if that throws IllegalArgumentException, so the result alone does not separate
     * a failed read from an empty uuid.
     */
    public final String getUuid()
    {
        try
        {
            return getStringAttribute(UUID);        
        } 
        catch (IllegalArgumentException e)
        {
            return "";
        }  
    }

    /**
     * srstOption falls back to the empty string, the same default its node declares.
     */
    public final String getSrstOption()
    {
        try
        {
            return getStringElement(SRST_OPTION);        
        } catch (IllegalArgumentException e)
        {
            return "";
        }  
    }

    /**
     * The three plain address getters return "" on failure and each plain port getter returns 0,
     * so a failed read of, for example, getIpAddr1 with getPort1 comes back as "" and 0.
     */
    public final String getIpAddr1()
    {
        try
        {
            return getStringElement(IP_ADDR1);        
        } catch (IllegalArgumentException e)
        {
            return "";
        }  
    }

    public final int getPort1()
    {
        try
        {
            return getIntegerElement(PORT1);        
        } catch (IllegalArgumentException e)
        {
            return 0;
        }  
    }

    public final String getIpAddr2()
    {
        try
        {
            return getStringElement(IP_ADDR2);        
        } catch (IllegalArgumentException e)
        {
            return "";
        }  
    }

    public final int getPort2()
    {
        try
        {
            return getIntegerElement(PORT2);        
        } catch (IllegalArgumentException e)
        {
            return 0;
        }  
    }
 
    public final String getIpAddr3()
    {
        try
        {
            return getStringElement(IP_ADDR3);        
        } catch (IllegalArgumentException e)
        {
            return "";
        }  
    }

    public final int getPort3()
    {
        try
        {
            return getIntegerElement(PORT3);        
        } catch (IllegalArgumentException e)
        {
            return 0;
        }  
    }
    
    /**
     * SIP address getters also fall back to "", but their port getters fall back to 5060, so a
     * failed SIP port read still yields a nonzero port.
     */
    public final String getSipIpaddr1()
    {
        try
        {
            return getStringElement(SIP_IPADDR1);        
        } catch (IllegalArgumentException e)
        {
            return "";
        }  
    }
    
    public final int getSipPort1()
    {
        try
        {
            return getIntegerElement(SIP_PORT1);        
        } catch (IllegalArgumentException e)
        {
            return 5060;
        }  
    }
    
    public final String getSipIpaddr2()
    {
        try
        {
            return getStringElement(SIP_IPADDR2);        
        } catch (IllegalArgumentException e)
        {
            return "";
        }  
    }
    
    public final int getSipPort2()
    {
        try
        {
            return getIntegerElement(SIP_PORT2);        
        } catch (IllegalArgumentException e)
        {
            return 5060;
        }  
    }
    
    public final String getSipIpaddr3()
    {
        try
        {
            return getStringElement(SIP_IPADDR3);        
        } catch (IllegalArgumentException e)
        {
            return "";
        }  
    }
    
    /**
     * sipPort3 closes the three SIP pairs with the same 5060 fallback as its node.
     */
    public final int getSipPort3()
    {
        try
        {
            return getIntegerElement(SIP_PORT3);        
        } catch (IllegalArgumentException e)
        {
            return 5060;
        }
    }
    
    /**
     * Returns the isSecure text as stored rather than a boolean, and on failure returns the string
     * "false", so a caller needs a string comparison to derive a flag from it.
     */
    public final String getIsSecure()
    {
        try
        {
            return getStringElement(IS_SECURE);        
        } catch (IllegalArgumentException e)
        {
            return "false";
        }
    }
    
    /**
     * Reads the certificate as bytes via getByteArrayElement. On IllegalArgumentException it
     * returns null, the same as the declared default, so callers must handle a null array.
     */
    public final byte[] getCertificate()
    {
        try
        {
            return getByteArrayElement(CERTIFICATE);        
        } catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    /**
     * Forwards in_key to XmlElement; no fields are added, so all values come from the inherited
     * lookups.
     */
    public XmlSrstInfoObject(PathKey in_key)
    {
        super(in_key);
    }
}
