package app.io;

import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.setg.StatusProperty;
import cip.system.SystemManager;

import java.util.Vector;

/**
 * Utility class for network functions. 
 */
public final class NetUtil {

//
// Constants
//

	public final static int DNS_FORMAT_ERROR = 1;
	public final static int DNS_SERVER_FAILURE = 2;
	public final static int DNS_NAME_ERROR = 3;
	public final static int DNS_NOT_IMPLEMENTED = 4;

//
// Constructors
//

	private NetUtil() {}

//
// Methods
//
	/**
	 * Returns the resolved IP address from the given host name. 
	 * <code>getHostByName</code> will return the given hostname if it is
  	 * identical to an 'n.n.n.n' format.
	 * @param hostname String representing the name of the server.
     * @param displayErrors boolean if true, failures are reported to the
     * status messages and the log.
	 * @return the IP of the server
	 */
	public static String resolveHost(String hostname, boolean displayErrors) {
	    // Keeps the native result even when it equals the input.
	    return resolveHostFull(hostname, displayErrors, false);
	}

	/**
	 * Returns the resolved IP address from the given host name. 
	 * <code>getHostByName</code> will return the given hostname if it is
  	 * identical to an 'n.n.n.n' format.
	 * @param hostname String representing the name of the server.
	 * @param reportErrors boolean if true, failures are reported to the
     * status messages and the log.
	 * @param returnZeroOnError boolean if true, return "0.0.0.0" if the result equals the given hostname.
	 * @return the IP of the server
	 */
	public static String resolveHostFull(final String hostname, final boolean reportErrors, final boolean returnZeroOnError) {
		// The error check below must follow straight after this call, because any later lookup
		// overwrites the last error.
		String retVal = Util.getHostByName(hostname);
		if(reportErrors && retVal.equals("0.0.0.0")) {
			final int lastError = getLastDnsError();
			// A format error and the other three codes get different localized messages. Any other
			// error code is not reported.
			if(lastError == DNS_FORMAT_ERROR){
				((StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages"))
						.logStatus(LocalizedStrings.getString(406) + " " + hostname);
				if(IoLogger.isEnabled(LogLevel.WARN_LEVEL)) {
					IoLogger.traceLogger.logWarn("NetUtil.getHostByName", "?", LocalizedStrings.getString(406) + " " + hostname);
				}
			}
			else if(lastError == DNS_NOT_IMPLEMENTED || lastError == DNS_NAME_ERROR || lastError == DNS_SERVER_FAILURE){
				((StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages"))
						.logStatus(LocalizedStrings.getString(407) + " " + hostname);
				if(IoLogger.isEnabled(LogLevel.WARN_LEVEL)) {
					IoLogger.traceLogger.logWarn("NetUtil.getHostByName", "?", LocalizedStrings.getString(407) + " " + hostname);
				}
			}
		}
		// If asked to return 0.0.0.0 rather than the hostname,
		// make the comparison and do it
		if(returnZeroOnError && retVal.equals(hostname)) {
			retVal = "0.0.0.0";
		}
		return retVal;
	}
	
	/**
	 * Returns the resolved IP addresses from the given hostName
	 * @param hostName String representing the name of the server.
	 * @return A vector with the resolved IP addresses.
	 */
	public static Vector getAllHosts(final String hostName)
	{
		// Four ints per address, one per octet, for at most MAX_LOOKUP_COUNT addresses: 4 * 8 = 32
		// ints.
		int[] ipa = new int[4 * Util.MAX_LOOKUP_COUNT];
		
		int hostsCount = Util.getAllHostsByName(hostName, ipa);
		
        if(IoLogger.isEnabled(LogLevel.DEBUG_LEVEL)) {
        	IoLogger.traceLogger.logTrace("NetUtil.getAllHostsByName()", "?", " DNS lookup count=" + hostsCount);
        }
		
        Vector addrs = new Vector();
		int ia_idx = 0;
		// hostsCount must not exceed 8, or ipa is read past its end and
		// ArrayIndexOutOfBoundsException is thrown. A count of zero or less gives an empty vector.
		for(int i = 0; i < hostsCount; i++){
			String addr =  Integer.toString(ipa[ia_idx++]) + '.' +
						   Integer.toString(ipa[ia_idx++]) + '.' +
						   Integer.toString(ipa[ia_idx++]) + '.' +
						   Integer.toString(ipa[ia_idx++]);
			addrs.add(addr);
            if(IoLogger.isEnabled(LogLevel.DEBUG_LEVEL)) {
            	IoLogger.traceLogger.logTrace("NetUtil.getAllHostsByName()", "?", " DNS lookup [" + i + "] = " + addr);
            }
		}
		return addrs;
	}
	
	/**
	 * Returns the last error code returned by the native DNS lookup. 
	 * Note that calls to getHostByName, or other resolution calls, may 
	 * alter this value, so reporting should be done directly after the 
	 * resolution.
	 * @return an integer code indicating the error or 0 for no error
	 */
	public static int getLastDnsError() {
		// Reflects only the most recent native lookup.
		return Util.getLastDNSError();
	}

	/**
	 * Sets the current thread's name. 
	 * @param threadName The alias assigned to the thread
	 */
	public static void setThreadName(final String threadName) {
		Util.setThreadName(threadName);
	}	
	
	/**
	 * Converts an integer (IP Address) to a string 
	 */
	public static String intToIp(int ipintVal){

		String strIP = "";
		
		try {
			for(int index=0; index< 4; index++){
				strIP += ( (ipintVal >> 24-(index*8)) & 0xff);
				if (index < 3) {
					strIP += ".";
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		return strIP;
	}

	
	/**
	 * Determines if the passed in value is in the octet range 0 - 255.
	 * @param incrementIP The passed in value
	 * @return true if the value is in the range 0 - 255, else false
	 */
	private static boolean isOctet(int incrementIP){

	if( incrementIP <= 255 && incrementIP >= 0 )
		return true;
	else
		return false;
	}
	/**
	 * Converts the passed in parmeter into an integer
	 * @param  IpAddr should be in the a.b.c.d format.  
	 * i.e 109.44.88.21
	 * @return integer computed from passed in parm. 0 will be returned 
	 * if the passed in parm contains an empty string or contains all 0's.  
	 * i.e a(0).b(0).c(0).d(0).  It is a valid IP Addresses.
	 * -1 will be returned on error conditions.
	 * 
	 */
	public static int ipToInt(String IpAddr){
		int retIPVal = -1;
		
    	// A null address is not caught and throws NullPointerException.
    	try { 
			// Splits on dot positions. With fewer than three dots, indexOf returns -1, substring
			// throws StringIndexOutOfBoundsException, and the catch below handles it.
			int a_point = IpAddr.indexOf('.');
			int a = Integer.valueOf(IpAddr.substring(0 , a_point)).intValue();
	    	int b_point = IpAddr.indexOf('.', a_point + 1);
			int b = Integer.valueOf(IpAddr.substring(a_point+1 , b_point)).intValue();
	    	int c_point = IpAddr.indexOf('.', b_point + 1);
			int c = Integer.valueOf(IpAddr.substring(b_point+1 , c_point)).intValue();
			int d = Integer.valueOf(IpAddr.substring(c_point+1)).intValue();

	    	if( (a == 0) && (b == 0) && (c == 0) && (d == 0) )
	    		retIPVal = 0;
	    	else {
	    		if( isOctet(a) && isOctet(b) && isOctet(c) && isOctet(d) && a != 0) 
	    			retIPVal = ( (a<<24) + ( b<<16) + ( c<<8 ) + d);
	    		else
	    			retIPVal = -1;
	    	}

    	} catch (StringIndexOutOfBoundsException e) {
	    	// Only the empty string maps to 0 here. Any other input with too few dots is -1.
	    	if( IpAddr.equals( "" ) )
	    		retIPVal = 0;
	    	else
	    		retIPVal = -1;
    	} catch (NumberFormatException nfe) {
	    	retIPVal = -1;
    	}
    	
    	return retIPVal;
	}

	/**
	 * Returns true if ip is non-routable or bogus: a broadcast, zero,
	 * loopback or multicast/reserved (first octet 224 and up) address.
	 */
	public static boolean isRoutable(String ip) {
	
		// With no dot, or a leading dot, the first octet is taken as 0. A non-numeric first part
		// throws NumberFormatException.
		int index = ip.indexOf('.');
		int threshold = index > 0 ? 
						Integer.valueOf(ip.substring(0,index)).intValue() : 0;
	
		if( !(ip.equals("255.255.255.255") ||
			  ip.equals("0.0.0.0") ||
			  ip.equals("127.0.0.1") ||
			  threshold >= 224		 ) ) 
		{
			return false;
		}
		
		return true;
	}
	
}
