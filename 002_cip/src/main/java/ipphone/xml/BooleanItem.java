/*
 * An enumerated element limited to the two text options false and true, whose value is reported as
 * a Boolean.
 */
package ipphone.xml;

import cip.util.TextItem;

public class BooleanItem extends XmlEnumElement
{
    public static final TextItem falseOption = new TextItem("false");
    public static final TextItem trueOption = new TextItem("true");

    private static final TextItem options[] =
    { falseOption, trueOption };

    public BooleanItem()
    {
        super(options, false);
    }

    protected final Object getValue()
    {
        // Compares by reference, so only the trueOption instance itself yields true.
        return (new Boolean(value == trueOption));
    }
}
