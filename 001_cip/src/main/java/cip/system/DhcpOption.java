/*
 * Defines a closed set of three DHCP option values (10, 0 and -1), and toString maps each one to a
 * label by comparing its stored value with the value of each constant.
 */
package cip.system;

import cip.util.UniqueId;

/**
 * Options for eCM's  DHCP behavior
 * 
 */
public final class DhcpOption  extends UniqueId
{
	
	public static final DhcpOption COLDBOOT = new DhcpOption(10);
	public static final DhcpOption FAST = new DhcpOption(0);
	public static final DhcpOption DISABLED = new DhcpOption(-1);

	
	/**
	 * Private, so the three constants above are the only instances that can exist.
	 */
	private DhcpOption(int value) { super(value); }
	
	public String toString() 
	{
		//Check for EQUALITY
		if (this.getValue4() == DISABLED.getValue4())
		{
			return ("DHCP_DISABLED");
		}
		else if (this.getValue4() == FAST.getValue4())
		{
			return ("DHCP_FAST");
		}
		else if (this.getValue4() == COLDBOOT.getValue4())
		{
			return ("DHCP_COLDBOOT");
		}
		
		return ("Unknown Dhcp Option state");
	}

}
