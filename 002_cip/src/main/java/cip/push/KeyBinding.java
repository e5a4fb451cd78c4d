package cip.push;

/**
 * Binds a URI (or a "Scheme:" prefix) to a handler in the UriRegistry, through a UriEntry, until
 * unbind().
 */
public final class KeyBinding
{
    private final UriEntry entry;

    public KeyBinding(UriListener listener, String uri)
    {
        entry = new UriEntry(listener, uri);
    }

    public KeyBinding(UriListener listener, String uri, boolean persistent)
    {
        entry = new UriEntry(listener, uri, persistent);
    }

    public void unbind()
    {
        entry.dispose();
    }

    public void release()
    {
        entry.dispose();
    }

    public void dispose()
    {
        entry.dispose();
    }
}
