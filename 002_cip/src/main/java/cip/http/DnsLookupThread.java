package cip.http;

import net.jalvovia.HttpTaskLogger;
import app.io.NetUtil;

import java.util.ListIterator;
import java.util.Vector;

final class DnsLookupThread extends  cip.system.ServiceThread  {
	public DnsLookupThread(String hostName, HttpClientConnection connection, int requestId,String url) {
		super(null, "DNS LOOKUP "+url);
		
		this.hostName = hostName;
		this.connection = connection;
		this.requestId = requestId;
        this.url = url;
		
		// The fields are assigned before start() so the new thread sees them.
		start();
	}
	
	public void cancel() {
		// The flag is read only once, after the lookup returns, so it never interrupts the
		// resolution itself.
		cancelled = true;
	}
	
	protected void doRun() {
		int statusCode = 5;
        boolean error=false;
		synchronized (DnsLookupThread.class) {
			activeLookups++;
		}
		
		addresses = NetUtil.getAllHosts(hostName);
        Diagnostics.info("getAllHostsByName() returned "+addresses.size()+" IP address(es)");

        ListIterator liAddress = addresses.listIterator();
        String address = (String) liAddress.next();
        Diagnostics.info("  1st IP address: "+address);
		if (address.equals("0.0.0.0")) {
			statusCode = 404;
            error = true;
		}
		
		if (!cancelled && !error) {

			connection.setIpAddresses(addresses);
			connection.resendRequest(connection.formatUrlWithNextIp());
		}
		else {
			Diagnostics.error("DNS LOOKUP CANCELLED/ERROR: "+activeLookups);
            HttpClientConnection.storeResponse(connection, new HttpClientResponse( connection, requestId,url)); 
            HttpClientConnection.getResponse(connection).populate( 0, "", statusCode , 204,0,"","", 0,"",0 ,0 ); 

         connection.handleResponse(HttpClientConnection.getResponse(connection));


		}
		
		synchronized (DnsLookupThread.class) {
			activeLookups--;
		}
		
		return;
	}
	
	protected void cleanup() {
	}
	
	protected int requestId;
	protected String hostName;
    protected String url;
	protected HttpClientConnection connection;
	private Vector addresses;
	private boolean cancelled = false;
	
	public static final int MAX_RETRIES = 3;
	public static int activeLookups = 0;
}
