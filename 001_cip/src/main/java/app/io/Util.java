package app.io;

/**
 * Private utility class for accessing low-level network tools, which are
 * implemented natively.  
 */
final class Util {

	static final int FAMILY_NONE = 0;
	static final int FAMILY_IPV4 = 1;
	static final int FAMILY_IPV6 = 2;
	static final int FAMILY_LOCAL = 3;
	static final int FAMILY_OTHER = 4;
	
	// Maximum number of host addresses returned for any lookup
	static final int MAX_LOOKUP_COUNT = 8;
	
	// Library definition
    static {
	    // A failed load is only printed. The class still initializes, and the first native call
	    // then throws UnsatisfiedLinkError.
	    try {
	        System.loadLibrary("FileSystemDll");
		}
	    catch(Throwable t) {
			t.printStackTrace();
	    }
    }
    
	private Util() {}
	

//
//
// Native method declarations
//
	
    /**
     * Returns the IP for the given host name.
     * @param hostname The name of the host to resolve.
     * @return The resolved IP in 'n.n.n.n' format.
     */
    static native String getHostByName(String hostname);

    /**
     * Returns the IPs for the given host name.
     * @param hostname The name of the host to resolve.
     * @param address The integer array receiving four octets per address
     * @return the count of resolved IP addresses
     */
    static native int getAllHostsByName(String hostname, int[] address);
    
    /**
     * Returns the host name for the given IP address.
     * @param ipAddress IPv4 address.
     * @return The host name.
     */
    static native String getNameByIP(String ipAddress);

    /**
     * Returns the error code of the last DNS lookup.
     * @return A non-zero error value is returned in the event of a DNS error
     */
    static native int getLastDNSError();

    /**
     * Names the current native thread, as used by NetUtil.setThreadName.
     */
    static native void setThreadName(String name);
 }
