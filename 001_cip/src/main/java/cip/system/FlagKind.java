/*
 * Creates three distinct FlagKind instances; the private constructor blocks creating any others.
 */
package cip.system;

public final class FlagKind extends cip.util.UniqueId
{
    private FlagKind()
    {
    }

    public static final FlagKind FIRST = new FlagKind();
    public static final FlagKind SECOND = new FlagKind();
    public static final FlagKind THIRD = new FlagKind();
}
