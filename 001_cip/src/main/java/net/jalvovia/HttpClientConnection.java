/*
 * Runs one HTTP client request at a time for a session and reports the outcome to a ScreenSetting
 * listener. request() either passes the URL straight to the HTTP service, when the host is an
 * address or a proxy is set, or starts a DnsLookupTask whose results return through setIpAddresses
 * and resendTo. onResponse() follows redirects, moves on to the next looked-up address after a
 * failure, or notifies the listener. It then sends any request that arrived while one was in
 * flight. A request that arrives while connecting cancels the current one and is queued, and only
 * the newest queued one is kept.
 */
package net.jalvovia;

import app.io.NetUtil;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.props.StringProperty;
import cip.service.UrlParser;
import cip.system.SystemManager;

import java.util.Vector;

public final class HttpClientConnection {
    public static final int RESULT_OK = 0;

    public static final int RESULT_PENDING = 1;

    public static final int RESULT_ERROR = -1;

    // States of this class.
    private static final int STATE_IDLE = 0;

    private static final int STATE_CONNECTING = 1;

    private static final int STATE_RESPONDING = 2;

    /**
     * CLOSED marks a cancelled request whose response is still awaited; request() queues while in
     * this state and onResponse() moves out of it.
     */
    private static final int STATE_CLOSED = 3;

    private ScreenSetting listener;

    private HttpClientResponse response;

    /**
     * Addresses from the DNS lookup, tried in order from ipIndex; null when no lookup result
     * applies to the current URL.
     */
    private Vector ipAddresses = null;

    private int ipIndex = 0;

    private int state;

    private HttpService httpService;

    protected DnsLookupTask dnsTask = null;

    private String url = "";

    /**
     * Host passed to startRequest with the URL; it is emptied whenever request() gets a URL
     * different from the stored one, and an empty value is chosen again.
     */
    private String resolvedHost = "";

    private int requestFlags;

    private StringProperty proxyUrlProperty;

    /**
     * -1 marks a closed session; request() then sends nothing and close() does nothing.
     */
    protected int sessionId = -1;

    /**
     * At most one request waits here; a newer request overwrites the fields of this entry.
     */
    private PendingRequest queuedRequest = null;

    private boolean hasProxy() {
        // The property is looked up lazily and kept once found; while it is missing, each call
        // looks it up again.
        if (proxyUrlProperty == null)
            proxyUrlProperty = (StringProperty) Property
                    .getProperty("device.settings.config.proxyserverurl");

        // A proxy counts only when the property exists and its value is non-empty.
        return (proxyUrlProperty != null && proxyUrlProperty.getValue().length() != 0);
    }

    protected void setIpAddresses(Vector ipAddresses) {
        // Each new address list is tried from its first entry.
        this.ipAddresses = ipAddresses;
        this.ipIndex = 0;
    }

    /**
     * Returns the stored URL with its host replaced by the next unused address and advances
     * ipIndex, or returns null when there is no list or the list is used up. Example: with two
     * addresses, the calls return the URL with address 0, then the URL with address 1 (ipIndex now
     * 2), then null.
     */
    protected String formatUrlWithNextIp() {
        String urlWithIp = null;
        String host;

        if (ipAddresses == null) {
            HttpTaskLogger.logInfo("HTTP formatUrlWithNextIp() **ipAddresses == null**");
            return null;
        }

        if (ipIndex >= ipAddresses.size()) {
            host = null;
        } else {
            host = (String) ipAddresses.elementAt(ipIndex);
        }

        if (host != null) {
            ipIndex++;
            urlWithIp = (new UrlParser(url)).replaceHost(url, host);
            // The stored URL becomes the rewritten one, so when onResponse passes it back to
            // request() the URLs match and the list and index are kept.
            url = urlWithIp;
        } else {
            HttpTaskLogger.logInfo("HTTP formatUrlWithNextIp() no more ipAddresses");
        }

        return urlWithIp;
    }

    /**
     * The state is reset to idle first because a CONNECTING state would make request() queue the
     * URL instead of sending it.
     */
    protected void resendTo(String url) {
        // The lookup's own resend starts the request it was connecting for.
        state = STATE_IDLE;
        request(listener, requestFlags, url);
    }

    public void request(ScreenSetting screen, int params, String url) {
        // In these states the new request is parked instead of sent.
        if (state == STATE_CONNECTING || state == STATE_CLOSED) {
            if (queuedRequest == null) {
                HttpTaskLogger.logError("New request queued waiting for current request to finish");
                HttpTaskLogger.logInfo("url = " + url);
                queuedRequest = new PendingRequest(this, url, params, screen);
            } else {
                HttpTaskLogger.logError("Queued request replaced");
                HttpTaskLogger.logInfo("old request url = " + PendingRequest.getUrl(queuedRequest));
                HttpTaskLogger.logInfo("new request url = " + url);
                PendingRequest.setTimeout(queuedRequest, params);
                PendingRequest.setUrl(queuedRequest, url);
                PendingRequest.setListener(queuedRequest, screen);
            }
            if (state == STATE_CONNECTING) {
                // The in-flight request is cancelled and the listener cleared, so when its
                // response reaches onResponse no one is notified and the queued request is sent
                // instead.
                cancelRequest();
                HttpTaskLogger.logError("Request canceled");
                state = STATE_CLOSED;
                listener = null;
            }

        } else {

            // Save request state for listener and retries.
            // Parameters of this method can change on next retry.
            listener = screen;
            requestFlags = params;
            // A different URL invalidates the earlier lookup results and the chosen host; a retry
            // passes back the same URL and keeps them.
            if (!url.equals(this.url)) {
                this.setIpAddresses((Vector) null);
                this.resolvedHost = "";
            }

            // Note original URL.
            this.url = url;

            // With a closed session the listener, flags and URL are already stored, but the state
            // stays as it was and nothing is sent.
            if (this.sessionId == -1) {
                HttpTaskLogger.logError("HttpClientConnection SESSION INVALID!");
                return;
            }

            // Check to see if we can use the original host name
            UrlParser parseUrlObj = new UrlParser(url);

            // The host is chosen once per URL: a name-type host is used as written, and any other
            // type uses the parser's address form.
            if (resolvedHost.equals("")) {
                resolvedHost = chooseHost(parseUrlObj, url);
            }

            String host = parseUrlObj.getHost(url);
            long f = NetUtil.ipToInt(host);
            HttpTaskLogger.logDebug("dottedIpToInt(" + host + ")==" + f);
            // If ipToInt does not return -1, or a proxy is configured, no lookup is needed before
            // the request starts.
            if (f != -1 || hasProxy()) {
                httpService.startRequest(this, this.sessionId, params, url, resolvedHost, 0, "");
                state = STATE_CONNECTING;
            } else {
                this.setIpAddresses((Vector) null);
                // At most three lookups run at once across all connections; past that limit the
                // request fails immediately.
                if (DnsLookupTask.activeCount < 3) {
                    // Connecting from before the lookup starts, so a second request is queued.
                    state = STATE_CONNECTING;
                    dnsTask = new DnsLookupTask(host, this, this.sessionId, url);
                } else {
                    HttpTaskLogger.logError("TOO MANY DNS THREADS: "
                            + DnsLookupTask.activeCount);
                    // The failure response is delivered synchronously through onResponse in the
                    // caller's thread, so the listener may run before request() returns.
                    response = new HttpClientResponse(this, this.sessionId, url);
                    response.update(0, "", 18, 500, 0, "", "", 0, "", 0L, 0L);
                    onResponse(response);
                }
            }

        }
    }

    public void setResponse(HttpClientResponse response) {
        this.response = response;
    }

    /**
     * The INFO trace carries the user id but not the password; the reply uses the response's
     * connection id and code 1.
     */
    public void replyAuthentication(HttpClientResponse resp, String uid, String passwd) {
        if (HttpLogger.isLoggable(LogLevel.INFO_LEVEL)) {
            HttpLogger.traceLogger.info(this.getClass().getName(), "?",
                    "reply authentication challeng uid: " + uid);
        }
        httpService.sendResponse(resp, resp.getConId(), 1, uid, passwd);
    }

    public void cancelRequest() {
        // A running lookup is cancelled in place of the service request; otherwise the service is
        // reached through the last response's connection id, and with neither nothing happens.
        if (dnsTask != null && dnsTask.isRunning()) {
            dnsTask.cancel();
        } else if (response != null) {
            httpService.setConnectTimeout(response.getConId());
        }
    }

    public void close() {
        // Because of this guard, a second close() does nothing and later request() calls stop at
        // the session check.
        if (sessionId != -1) {
            this.cancelRequest();
            httpService.setMaxRedirects(this.sessionId);
            this.sessionId = -1;
        }
    }

    private String chooseHost(UrlParser parseUrlObj, String url) {
        String hostType = parseUrlObj.getHostType(url);
        if (hostType.equals(HostTypes.NAME.toString())) {
            return parseUrlObj.getHost(url);
        } else {
            return parseUrlObj.getAddress(url);

        }
    }

    public void onResponse(HttpClientResponse response) {
        String url;
        this.response = response;

        // Set new state.
        state = STATE_RESPONDING;

        // Notify listener if we have one.
        if (listener != null) {
            // getExpires() values 3 and 4 lead to redirect, authentication or success handling;
            // any other value tries the next looked-up address, and onFailure receives that value
            // once no addresses remain.
            if (response.getExpires() == 3
                    || response.getExpires() == 4) {
                if (response.getType() == 301
                        || response.getType() == 303
                        || response.getType() == 302) {
                    // A redirect keeps the listener and flags; its URL differs, so request()
                    // clears the address list and the chosen host.
                    request(listener, requestFlags, response.getRedirectUrl());
                } else if (response.getType() == 401) {
                    listener.onAuthRequired(response);
                } else {
                    listener.onSuccess(response);
                }
            } else {
                if ((url = formatUrlWithNextIp()) != null) {
                    request(listener, requestFlags, url);
                } else {
                    if (HttpLogger.isLoggable(LogLevel.WARN_LEVEL)) {
                        HttpLogger.traceLogger.warn(this.getClass().getName(), "?",
                                "listener.httpFailed:  " + response.getUrl());
                    }
                    listener.onFailure(response.getExpires());
                }
            }
        }
        // check for queued call
        if (queuedRequest != null) {
            // The queued entry is copied and cleared before the call, so if request() finds the
            // connection busy again it stores a new entry rather than keeping this one.
            PendingRequest tempRequest = new PendingRequest(this, PendingRequest
                    .getUrl(queuedRequest), PendingRequest.getTimeout(queuedRequest), PendingRequest
                    .getListener(queuedRequest));

            queuedRequest = null;
            this.request(PendingRequest.getListener(tempRequest), PendingRequest
                    .getTimeout(tempRequest), PendingRequest.getUrl(tempRequest));
            return;
        }

    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // Housekeeping
    //
    // //////////////////////////////////////////////////////////////////////////

    HttpClientConnection(int sessionId) {
        this.sessionId = sessionId;

        listener = null;

        response = null;

        // The service class is loaded on first use and cached in serviceClass for every instance;
        // a missing class makes the constructor throw NoClassDefFoundError.
        httpService = (HttpService) SystemManager.getService(serviceClass == null ? serviceClass = loadClass("cip.http.HttpTaskService")
                : serviceClass).getInterface(
                serviceClass == null ? serviceClass = loadClass("cip.http.HttpTaskService") : serviceClass);

        state = STATE_IDLE;
    }

    static Class serviceClass;

    static Class loadClass(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException classNotFoundException) {
            // The checked exception becomes an unchecked error, so the constructor needs no try
            // block.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    /**
     * Assigns and returns the value so callers can store and use it in one expression.
     */
    static HttpClientResponse assignResponse(HttpClientConnection connection, HttpClientResponse value) {
        return connection.response = value;
    }

    static HttpClientResponse getResponse(HttpClientConnection connection) {
        return connection.response;
    }
}
