package cip.l10n;

/**
 * The string catalog under the name some callers use; all its members are MessageCatalog's.
 */
public final class L10NStrings extends MessageCatalog
{
    private L10NStrings()
    {
    }
}
