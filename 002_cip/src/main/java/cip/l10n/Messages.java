package cip.l10n;

/**
 * The string catalog under the name some callers use; all its members are MessageCatalog's.
 */
public final class Messages extends MessageCatalog
{
    private Messages()
    {
    }
}
