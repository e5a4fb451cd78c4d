package cip.push;

/**
 * Binds a URI (or a "Scheme:" prefix) to a handler in the UriRegistry, through a UriEntry, until
 * unregister().
 */
public final class PushRegistration
{
    private final UriEntry entry;

    public PushRegistration(UriListener listener, String uri)
    {
        entry = new UriEntry(listener, uri);
    }

    public void unregister()
    {
        entry.dispose();
    }

    public void dispose()
    {
        entry.dispose();
    }
}
