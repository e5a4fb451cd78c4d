package cip.http;

/**
 * The queue proxy of a session requestor (net.jalvovia.HttpProxy), as the 002 files cast it.
 */
public interface HttpClientProxy extends HttpRequestor {
}
