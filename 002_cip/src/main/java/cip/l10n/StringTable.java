package cip.l10n;

/**
 * A block of catalog strings read by a number within the block (the first string's id plus the
 * number). Where the code never says the block's first id, it is MessageCatalog.UNKNOWN_ID and
 * every number gives empty text.
 */
public final class StringTable
{
    private final int firstId;

    StringTable(int firstId)
    {
        this.firstId = firstId;
    }

    public String getString(int number)
    {
        return MessageCatalog.getString(firstId == MessageCatalog.UNKNOWN_ID ? firstId : firstId + number);
    }
}
