package cip.service;

import cip.http.HttpClientResponse;

/**
 *  Wrapper around an HttpClientResponse to ease access to its properties.
 *
 */
 
final class ResponseWrapper
{
    /**
     * A null response is allowed, and every accessor then returns a fixed default.
     */
    ResponseWrapper(HttpClientResponse httpclientresponse)
    {
        response = null;
        response = httpclientresponse;
    }//:ResponseWrapper
	
    boolean isFinished()
    {
        // With no response, the wrapper reports itself as finished.
        if(response != null)
        {
            return response.isStale();
        }
        return true;
    }//isFinished()
	
	String getText()
	{
        if(response != null)
            return response.getUrl();
        else
            return "";
	}

	boolean isRedirect()
	{
        if(response != null)
            return response.isRefreshable();
        else
            return false;
	}

	/**
	 * Returns 0 when there is no response.
	 */
	long getContentLength()
	{
        if(response != null)
            return response.getRefreshMillis();
        else
            return 0L;
	}

	boolean isChunked()
	{
        if(response != null)
            return response.hasRedirect();
        else
            return false;
	}

	String getEncoding()
	{
        if(response != null)
            return response.getRedirectUrl();
        else
            return "";
	}

	boolean hasResponse()
	{
        return response != null;
	}

    // The names 002 cip.service.XsiResponse calls: it has data to replace in place once it is
    // finished (expired, or none yet), and a next URL (its own, for Update) while it has a response.

    boolean hasData()
    {
        return isFinished();
    }

    boolean hasNext()
    {
        return hasResponse();
    }

    String getUrl()
    {
        return getText();
    }

    boolean hasRefresh()
    {
        return isRedirect();
    }

    long getRefreshUrl()
    {
        return getContentLength();
    }

    boolean hasRedirect()
    {
        return isChunked();
    }

    String getRedirectUrl()
    {
        return getEncoding();
    }

    private HttpClientResponse response;
}
