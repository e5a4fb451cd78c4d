/*
 * Holds a mutable URI string that getUri and toString both return, while the static factory
 * chooses the concrete class from the string's leading scheme.
 */
package cip.service;

/**
 * A pushed or requested service uri. The factory method creates the subclass
 * matching the uri scheme.
 */
public class ServiceUri
{
    private String uri;

    protected ServiceUri(final String uri)
    {
        this.uri = uri;
    }

    public static ServiceUri of(String uri)
    {

        // Prefix tests are case-sensitive, so "HTTP:" falls through to a plain ServiceUri; a null
        // uri throws NullPointerException here.
        if (uri.startsWith("http:") || uri.startsWith("https:"))
        {
            return new Url(uri);
        } else if (uri.startsWith("midletsuite:"))
        {
            return new MidletSuiteUri(uri);
        } else if (uri.startsWith("midlet:"))
        {
            return new MidletUri(uri);
        }
        else
        {
            return new ServiceUri(uri);
        }
    }

    public String getUri()
    {
        return uri;
    }

    public String toString()
    {
        return uri;
    }

    public void setUri(String u)
    {
        this.uri = u;
    }
}
