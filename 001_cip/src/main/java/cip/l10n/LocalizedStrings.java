package cip.l10n;

/**
 * The string catalog under the name the 001 callers use; all its members are MessageCatalog's.
 */
public final class LocalizedStrings extends MessageCatalog
{
    private LocalizedStrings()
    {
    }
}
