package cip.push;

/**
 * Runs a URI through its registered handler, through the UriRegistry.
 */
public final class PushManager
{
    private PushManager()
    {
    }

    public static void send(String uri)
    {
        UriRegistry.execute(uri);
    }

    public static void post(String uri)
    {
        UriRegistry.execute(uri);
    }
}
