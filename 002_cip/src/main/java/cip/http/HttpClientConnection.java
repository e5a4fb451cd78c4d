/*
 * Runs the HTTP requests of one session, one at a time. sendRequest passes a URL with a numeric
 * host, or any URL when a proxy is set, to the task service, and starts a DnsLookupThread for a
 * host name without proxy. handleResponse takes each result: on a failure status it retries with
 * the next address given through setIpAddresses, it follows 301/302/303 redirects, it reports 401
 * or other responses to the listener, and it then sends the queued request. While the state is
 * busy or cancelled, a new request goes into a single queue slot that later requests overwrite.
 */
package cip.http;

import net.jalvovia.HttpTaskLogger;
import net.jalvovia.HttpService;
import app.io.NetUtil;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.props.StringProperty;
import cip.service.Url;
import cip.system.SystemManager;

import java.util.Vector;

public final class HttpClientConnection {
	public static final int RESULT_OK = 0;

	public static final int RESULT_PENDING = 1;

	public static final int RESULT_ERROR = -1;

	/**
	 * IDLE at start; BUSY from just before a lookup or request starts; RESPONDED once
	 * handleResponse runs; CANCELLED after a busy request was cancelled for a queued one.
	 * sendRequest queues in both BUSY and CANCELLED.
	 */
	private static final int STATE_IDLE = 0;

	private static final int STATE_BUSY = 1;

	private static final int STATE_RESPONDED = 2;

	private static final int STATE_CANCELLED = 3;
	
	private HttpListenerMessenger listener;

	private HttpClientResponse response;	

	private Vector ipAddresses = null;
	
	/**
	 * Cursor into ipAddresses: the index of the next address formatUrlWithNextIp will use.
	 */
	private int ipIndex = 0;

	private int state;

	private HttpTaskService requestService;

	protected DnsLookupThread dnsLookup = null;

	private String url = "";
	
	/**
	 * Derived once per URL by resolveSessionKey and cleared when sendRequest gets a different URL.
	 */
	private String sessionKey = "";
	
	private int requestMethod;

	private StringProperty proxyUrlProperty;

	protected int sessionId = -1;

	private QueuedRequest pendingRequest = null;

	static Class httpTaskServiceClass;

	HttpClientConnection(int sessionId) {
		this.sessionId = sessionId;
		listener = null;
		response = null;
		// httpTaskServiceClass is loaded on first use and cached in the static field. A missing class surfaces
		// as NoClassDefFoundError from loadClass.
		requestService = (HttpTaskService) SystemManager.getService(httpTaskServiceClass == null ? (httpTaskServiceClass = loadClass("cip.http.HttpTaskService")) : httpTaskServiceClass).getInterface(httpTaskServiceClass == null ? (httpTaskServiceClass = loadClass("cip.http.HttpTaskService")) : httpTaskServiceClass);
		state = STATE_IDLE;
	}

	/**
	 * A found property is cached; when it is absent, the lookup repeats on every call. An empty
	 * value counts as no proxy.
	 */
	private boolean hasProxyUrl() {
		if (proxyUrlProperty == null)
			proxyUrlProperty = (StringProperty) Property.getProperty("device.settings.config.proxyserverurl");
		return (proxyUrlProperty != null) && (proxyUrlProperty.getValue().length() != 0);
	}

	
	protected void setIpAddresses(Vector ipAddresses) {
		this.ipAddresses = ipAddresses;
		this.ipIndex = 0;
	}
	
	/**
	 * Example: addresses ["a", "b"] give the URL with host a (index 1), then host b (index 2),
	 * then null. The new URL is stored in this.url so the following sendRequest sees an unchanged
	 * URL and keeps the address list.
	 */
	protected String formatUrlWithNextIp() {
		if (this.ipAddresses == null) {
			HttpTaskLogger.logInfo("HTTP formatUrlWithNextIp() **ipAddresses == null**");
			return null;
		}
		String ip = (this.ipIndex >= this.ipAddresses.size())? null : (String)this.ipAddresses.elementAt(this.ipIndex);
		if (ip != null) {
			this.ipIndex++;
			String url2 = new Url(this.url).withHost(this.url, ip);		
			this.url = url2;
			return url2;
		}
		HttpTaskLogger.logInfo("HTTP formatUrlWithNextIp() no more ipAddresses");
		return null;
	}
	
	
	/**
	 * Without the reset, the BUSY state set before the lookup would make sendRequest queue this
	 * call instead of starting it.
	 */
	protected void resendRequest(String url) {
		// The lookup's own resend starts the request it was busy for.
		state = HttpClientConnection.STATE_IDLE;
		sendRequest(this.listener, this.requestMethod, url);
	}

	public void sendRequest(HttpListenerMessenger listener, int method, String url) {
		// a request is still running: queue this one and cancel the running one
		if ((state == HttpClientConnection.STATE_BUSY) || (state == HttpClientConnection.STATE_CANCELLED)) {
			if (pendingRequest == null) {
				HttpTaskLogger.logDebug("New request queued waiting for current request to finish");
				HttpTaskLogger.logInfo("url = " + url);
				pendingRequest = new QueuedRequest(this, url, method, listener);				
			} else {
				HttpTaskLogger.logDebug("Queued request replaced");
				HttpTaskLogger.logInfo("old request url = " + QueuedRequest.getUrl(pendingRequest));
				HttpTaskLogger.logInfo("new request url = " + url);				
				QueuedRequest.setMethod(pendingRequest, method);
				QueuedRequest.setUrl(pendingRequest, url);
				QueuedRequest.setListener(pendingRequest, listener);
			}
			// When already CANCELLED, the earlier cancel stands and only the queued request
			// changes. Clearing the listener makes handleResponse for the cancelled request skip
			// notifying and go straight to the queued one.
			if (state == HttpClientConnection.STATE_BUSY) {
				cancelRequest();
				HttpTaskLogger.logDebug("Request canceled");
				state = HttpClientConnection.STATE_CANCELLED;
				this.listener = null;
			}
			return;
		}
		this.listener = listener;
		this.requestMethod = method;
		// A new URL drops the addresses and session key of the old one; retries from
		// formatUrlWithNextIp keep them because this.url already matches.
		if (!url.equals(this.url)) {
			setIpAddresses((Vector)null);
			this.sessionKey = "";
		}
		this.url = url;
		// After close the listener and URL are still stored, but nothing is sent and the state is
		// left unchanged.
		if (sessionId == -1) {
			HttpTaskLogger.logDebug("HttpClientConnection SESSION INVALID!");
			return;
		}
		Url dUrl = new Url(url);
		if (sessionKey.equals(""))
			sessionKey = resolveSessionKey(dUrl, url);
		String host = dUrl.parseHostname(url);
		// The code treats -1 as "not a numeric address", so only that case may need a lookup.
		long n = NetUtil.ipToInt(host);
		HttpTaskLogger.logInfo("dottedIpToInt("+host+")=="+n);
		// a host name without proxy has to be resolved first
		if ((n == -1) && !hasProxyUrl()) {
			setIpAddresses((Vector)null);
			// At most three lookups may run at once across all connections; past that, a locally
			// built failure response is handled at once, without sending anything.
			if (DnsLookupThread.activeLookups < 3) {
				// Busy from before the lookup starts, so a second request is queued.
				state = HttpClientConnection.STATE_BUSY;
				dnsLookup = new DnsLookupThread(host, this, sessionId, url);
			} else {
				HttpTaskLogger.logDebug("TOO MANY DNS THREADS: " + DnsLookupThread.activeLookups);
				response = new HttpClientResponse(this, sessionId, url);
				response.populate(0, "", 18, 500, 0, "", "", 0, "", 0L, 0L);
				handleResponse(response);
			}
		} else {
			// Busy before the request starts: its response can be handled on the task's thread
			// before startRequest returns, and must leave the connection free.
			state = HttpClientConnection.STATE_BUSY;
			requestService.startRequest(this, sessionId, method, url, sessionKey, 0, "");
		}
	}

	public void setResponse(HttpClientResponse response) {
		this.response = response;
	}

	public void replyAuthentication(HttpClientResponse response, String uid, String passwd) {
		if (TraceLog.isEnabled(LogLevel.DEBUG)) {
			TraceLog.logger.debug(this.getClass().getName(), "?", "reply authentication challeng uid: " + uid);
		}
		requestService.sendCredentials(response, response.getConId(), 1, uid, passwd);
	}

	/**
	 * A running lookup is cancelled in preference; otherwise the request behind the last stored
	 * response is cancelled. With neither, nothing happens.
	 */
	public void cancelRequest() {
		if ((dnsLookup != null) && dnsLookup.isRunning())
			dnsLookup.cancel();
		else if (response != null)
			requestService.cancelRequest(response.getConId());
	}

	/**
	 * Setting sessionId to -1 makes later close calls no-ops and makes sendRequest return without
	 * sending.
	 */
	public void close() {
		if (sessionId != -1) {
			cancelRequest();
			requestService.closeSession(sessionId);
			sessionId = -1;
		}
	}

	private String resolveSessionKey(Url dUrl, String url) {
		// Only a URL on the default port keys its session by bare host name; other ports use the
		// parseHost value.
		if (dUrl.parsePort(url).equals(HttpDefaults.DEFAULT_PORT.toString()))
			return dUrl.parseHostname(url);
		else
			return dUrl.parseHost(url);
	}
	
	/**
	 * Handles the response of the current request: retries with the next address, follows redirects or
	 * notifies the listener, then sends a queued request.
	 * 
	 * @param response -
	 *            Response from http request.
	 */
	public void handleResponse(HttpClientResponse response) {
		this.response = response;
		// Setting RESPONDED before the branches lets the nested sendRequest calls start at once
		// rather than queue.
		state = HttpClientConnection.STATE_RESPONDED;
		if (this.listener != null) {
			// Status other than 3 or 4 is a failure: the next address is tried, and onError is
			// called only when none remain. Example: status 3 with type 302 re-sends to the
			// redirect URL, which as a new URL resets the addresses and session key.
			if ((response.getStatus() != 3) && (response.getStatus() != 4)) {
				String url2 = formatUrlWithNextIp();
				if (url2 != null) {
					sendRequest(this.listener, this.requestMethod, url2);
					// Returning here leaves any queued request waiting for the retry's own
					// response.
					return;
				}
				if (TraceLog.isEnabled(LogLevel.WARN)) {
					TraceLog.logger.warn(this.getClass().getName(), "?", "listener.httpFailed:  "+response.getUrl());
				}
				this.listener.onError(response.getStatus());
			} else if ((response.getType() != 301) && (response.getType() != 303) && (response.getType() != 302)) {
				if (response.getType() == 401) {
					this.listener.onUnauthorized(this.response);
				} else {
					this.listener.onResponse(this.response);
				}
			} else {
				sendRequest(this.listener, this.requestMethod, this.response.getRedirectUrl());
			}
		}
		if (pendingRequest != null) {
			// The slot is copied and cleared before sending, because sendRequest may queue into
			// pendingRequest again and must not have that entry wiped afterwards.
			QueuedRequest holdOnRequest = new QueuedRequest(this, QueuedRequest.getUrl(pendingRequest), QueuedRequest.getMethod(pendingRequest), QueuedRequest.getListener(pendingRequest));			
			pendingRequest = null;
			sendRequest(QueuedRequest.getListener(holdOnRequest), QueuedRequest.getMethod(holdOnRequest), QueuedRequest.getUrl(holdOnRequest));
		}
	}

	/**
	 * Loads a class by name.
	 * 
	 * @param name -
	 *            Full name of the class to load.
	 * @return Class - The loaded class.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Package-level access to a connection's response field.
	 */
	static HttpClientResponse storeResponse(HttpClientConnection conn, HttpClientResponse response) {
		conn.response = response;
		return response;
	}

	static HttpClientResponse getResponse(HttpClientConnection conn) {
		return conn.response;
	}

	// The name 002 cip.service.EditEntryScreen (the 401 login prompt) calls.
	public void authenticate(HttpClientResponse response, String uid, String passwd) {
		replyAuthentication(response, uid, passwd);
	}
}
