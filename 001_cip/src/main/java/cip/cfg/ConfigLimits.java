/*
 * Static size helpers built from fixed values: three limits that each return 8, a minimum of 2,
 * constant enabled and disabled flags, and a total derived from them. Alias methods return the
 * same values under other names.
 */
package cip.cfg;


public class ConfigLimits
{
    private static final int DEFAULT_LIMIT = 8;

    public static final int baseLimit()
    {
        return DEFAULT_LIMIT;
    }

    public static final int secondaryLimit()
    {
        return DEFAULT_LIMIT;
    }

    public static final int tertiaryLimit()
    {
        return DEFAULT_LIMIT;
    }

    public static final int minLimit()
    {
        return 2;
    }

    public static final boolean isEnabledFlag()
    {
        return true;
    }

    public static final boolean isDisabledFlag()
    {
        return false;
    }

    /**
     * With enabled true and disabled false, this evaluates to 8 + 14 * 2 = 36.
     */
    public static final int computeTotalLimit()
    {
        return baseLimit() + (isEnabledFlag() ? (isDisabledFlag() ? 24 : 14) * 2 : 0);
    }

    /**
     * Converts a one-based value to zero-based, so 1 gives 0. There is no range check, so 0 gives
     * -1.
     */
    public static final int toZeroBased(int v)
    {
        return v - 1;
    }
    
    public static final int passThrough(int v)
    {
        return v;
    }

    public static final int defaultLimit()
    {
        return baseLimit();
    }

    /**
     * Only code 1 is tested: it matches when comparisonType equals the boxed zero, and any other
     * code always matches. For code 1, comparisonType must be non-null or equals throws
     * NullPointerException.
     */
    public static final boolean matchesCode(int nCode, Integer comparisonType)
    {
        if (nCode == 1) {
            if (comparisonType.equals(ZERO_VALUE))
                return true;
            return false;
        }
        return true;
    }

    /** = cip.callagent.CallFeature2.ZERO_VALUE (kept here so this leaf class needs no call agent). */
    private static final Integer ZERO_VALUE = new Integer(0);

    // The 002 names of the same limits (callers in both parts use them).
    public static final int getBaseSize() { return baseLimit(); }
    public static final int getSize() { return baseLimit(); }
    /**
     * Returns the secondary limit, which is currently also 8.
     */
    public static final int getMaxSize() { return secondaryLimit(); }
    public static final boolean isSupported() { return isEnabledFlag(); }
    public static final boolean isDisabledByDefault() { return isDisabledFlag(); }
    public static final int computeTotalSize() { return computeTotalLimit(); }
}
