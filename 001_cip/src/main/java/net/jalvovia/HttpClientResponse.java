package net.jalvovia;

import cip.http.HttpClientConnection;
import app.io.PathResolver;

/**
 * Represents values returned from an HTTP request.
 * The response holds the request id, the URL, the MIME type,
 * expiry and refresh values, a redirect URL and the result text.
 */
public final class HttpClientResponse {

    /**
     * Fixed at construction and shared by all responses of this connection.
     */
    private final HttpClientConnection connection;

    /**
     * The connection id associated with this response.
     */
    public int conId;

    /**
     * The associated request id associated with this response.
     */
    private int requestId;

    /**
     * The URL that was sent with the request.
     */
    private final String url;

    /**
     * The mime type as a numeric code.
     */
    private int mimeCode;

    /**
     * The mime type as a string.
     */
    private String mimeType;

    /**
     * The expires value of the response.
     */
    private int expires;

    /**
     * The response content type.
     */
    private int type;

    /**
     * The max-age value of the response.
     */
    private int maxAge;

    /**
     * The refresh time in seconds; 0 when no refresh is given.
     */
    private int refreshSeconds;


    /**
     * The redirect URL of the response.
     * @see #hasRedirect()
     */
    private String redirectUrl;

    /**
     * The httpencoding string of the response.
     */

    private String contentEncoding;
    
    /**
     * Special marker indicating if the result retured to the user is
     * based on an expired result.
     */
    
    private boolean stale = false;

    /**
     * After update, always starts with PathResolver.SCRATCHPAD_PREFIX; it is null before update.
     */
    private String resultText;

    private static final int DEFAULT_TIMEOUT = 30000;

    public HttpClientConnection getConnection() {

        return connection;

    }

    HttpClientResponse( final HttpClientConnection connection,
                        final int                  requestId,
                        final String               url ) {

        this.connection = connection;
        this.requestId  = requestId;
        this.url        = url;

        // -1 marks a response with no connection id assigned yet.
        conId = -1;

    }

    /**
     * Sets the connectionId for this connection.
     * @param conId the connectionId, note there is no sanity
     *        checking here!
     */
    public void setConId( final int conId ) {
        // No range check: any int, including -1, is stored as given.
        this.conId = conId;
    }

    /**
     * Update the message with response values.
     * @param mimeCode the mime type code
     * @param mimeType the mime string
     * @param expires the expires value
     * @param type the response type
     * @param refreshSeconds the refresh time in seconds
     * @param contentEncoding the http content encoding string.
     * @param redirectUrl the redirectUrl
     * @param maxAge the max-age value
     * @param resultText Incoming text from the HTTP request.
     * @param time the time compared with age to decide whether the result is stale
     * @param age the reference time; 0 means the result is not stale
     */
    void update( final int    mimeCode,
                 final String mimeType,
                 final int    expires,
                 final int  type,
                 final int    refreshSeconds,
                 final String contentEncoding,
                 final String redirectUrl,
                 final int    maxAge,
                 final String resultText,
                 final long   time,
                 final long   age ) {

        // update overwrites every response field; connection, requestId and url are left
        // unchanged.
        this.mimeCode = mimeCode;
        this.mimeType = mimeType;
        this.expires = expires;
        this.type     = type;
        this.contentEncoding  = contentEncoding;
        this.maxAge          = maxAge;
        this.refreshSeconds  = refreshSeconds;
        this.redirectUrl     = redirectUrl;

        // String concatenation turns a null resultText into the prefix followed by "null".
        this.resultText = PathResolver.SCRATCHPAD_PREFIX + resultText;

        // An age of 0 never marks the result stale. Otherwise it is stale when time is later than
        // age: time 5000 with age 3000 gives 2000, which is stale; equal values are not stale.
        if ( age == 0 ) {
            stale = false;
        } else {
            stale = ( ( time - age ) > 0 );
        }
    }

    /**
     * @return the url associated with this response.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the mime type code of the response.
     */
    public int getMimeCode() {
        return mimeCode;
    }

    /**
     * @return the mime type string of the response.
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * @return the expires value of the response.
     */
    public int getExpires() {
        return expires;
    }

    /**
     * @return the type of response
     */
    public int getType() {
        return type;
    }

    /**
     * @return the connectionid.
     */
    public int getConId() {
        return conId;
    }


    /**
     * @return the request associated with this response.
     */
    public int getRequestId() {
        return requestId;
    }

    /**
     * Check if there is an url that should be redirected to.
     * @return true if there is a redirect needed.
     */
    public boolean hasRedirect() {
        // Needs a non-null redirectUrl from update, or equals is called on null and throws; an
        // empty string means no redirect.
        return !redirectUrl.equals("");
    }


    /**
     * Checks to see if the response is considered refreshable.
     * @return true if a refresh time is set, false otherwise.
     */
    public boolean isRefreshable() {
        // Any nonzero value, negative values included, counts as refreshable.
        if (refreshSeconds == 0 ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the refresh time in milliseconds.
     * <p>Note: When no refresh time is supplied, a value of zero is returned.
     * @return the refresh time in milliseconds.
     */
    public long getRefreshMillis() {
        // The multiplication is done in long, so 30 s gives 30000 ms and large values do not
        // wrap around.
        return (refreshSeconds * 1000L);
    }

    /** 
     * @return The redirect url for this response.
     */ 
    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    /**
     * Returns the special marker indicating if the result retured to the user is
     * based on an expired result.
     * @return True if the result is stale.
     */

    public boolean isStale() {
        return stale;
    }

    /**
     * Fetch the result text that has been received, prefixed with the scratchpad prefix.
     * @return the formatted text from the returned message
     *
     */

    public String getResultText() {
        return resultText;
    }

    public String toString() {
        return "Response " +
            "\nmime:" + mimeCode +
            " type:" + type +  " refresh: " + refreshSeconds +
            ":" + redirectUrl + " result:" + resultText;

    }

}
