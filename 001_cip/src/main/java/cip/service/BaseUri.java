package cip.service;

/**
 * A directive uri such as "Dial:" or "Notify:", split into its fields by parseUri.
 */
public abstract class BaseUri extends ServiceUri
{
    protected BaseUri(String uri)
    {
        super(uri);
    }

    /**
     * Splits the uri into the fields of the subclass; false if the uri is malformed.
     */
    public abstract boolean parseUri();

    public boolean isValid()
    {
        return parseUri();
    }
}
