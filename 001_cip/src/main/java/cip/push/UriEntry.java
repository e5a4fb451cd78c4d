package cip.push;

/**
 * Registers in its constructor; it is only reachable if its URI contains ':' and no earlier entry
 * holds the same key.
 */
public final class UriEntry
{
	/**
	 * Registers a UriListener for a URI in the UriRegistry and
	 * delivers requested URIs to it.
	 */
    private final ListenerStore listeners = new ListenerStore();
    private final String uri;
    final boolean persistent;
    static Class listenerClass;

    public UriEntry(UriListener uriListener, String s)
    {
        // Entries made this way are persistent.
        this(uriListener, s, true);
    }

    public UriEntry(UriListener uriListener, String s, boolean flag)
    {
        // ListenerStore holds a single listener and ignores the class argument.
        listeners.addListener(uriListener, (listenerClass != null ? listenerClass : (listenerClass = loadClass("cip.push.UriListener"))));
        UriRegistry.register(s, this);
        uri = s;
        persistent = flag;
    }

    void deliver(PendingRequest r, String s, int i)
    {
        listeners.listener.requestUriWithTimeout(s, i, r);
    }

    void deliver(PendingRequest r, String s)
    {
        listeners.listener.requestUri(s, r);
    }

    /**
     * Removes this entry only; another entry registered under the same URI is kept.
     */
    public void dispose()
    {
        UriRegistry.unregister(this);
    }

    String getUri()
    {
        return uri;
    }

    static Class loadClass(String s)
    {
        Class c;
        try
        {
            c = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return c;
    }
}
