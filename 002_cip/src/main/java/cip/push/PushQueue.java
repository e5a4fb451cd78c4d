package cip.push;

/**
 * The queue proxy of a URI handler (UriListenerProxy), as the 002 files cast it.
 */
public interface PushQueue extends PushHandler, cip.system.ServiceInterface
{
}
