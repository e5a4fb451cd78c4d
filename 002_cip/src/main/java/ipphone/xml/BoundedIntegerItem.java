/*
 * Holds an integer parsed from text and accepted only within the inclusive range from min to max.
 * Subclasses supply parseValue and can hand the text to parseNumber with their radix.
 */
package ipphone.xml;

public abstract class BoundedIntegerItem extends XmlValueBase
{
    private final int min;
    private final int max;
    /**
     * Stays null until parseNumber succeeds, so getValue returns null before then.
     */
    private Integer value = null;

    public BoundedIntegerItem(int minimum, int maximum)
    {
        min = minimum;
        max = maximum;
    }

    protected abstract void parseValue(String s) throws XmlParseException;

    protected final Object getValue()
    {
        return value;
    }

    protected final void parseNumber(String value, int radix)
            throws XmlParseException
    {
        final int n;

        try
        {
            n = Integer.parseInt(value, radix);
        }
        catch (NumberFormatException e)
        {
            throw new XmlParseException(": Unable to parse number: value="
                    + value + " radix=" + radix);
        }

        // Both bounds are inclusive: with min 0 and max 10, "10" is accepted and "11" throws. On
        // any failure the earlier value is kept.
        if ((n < min) || (n > max))
        {
            throw new XmlParseException("Integer out of range: value=" + value
                    + " min=" + min + " max=" + max);
        }
        
        this.value = new Integer(n);
    }
}
