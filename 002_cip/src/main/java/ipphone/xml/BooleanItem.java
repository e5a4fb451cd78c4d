package ipphone.xml;

import cip.text.KateKey;

public class BooleanItem extends XmlEnumElement
{
    public static final KateKey falseOption = new KateKey("false");
    public static final KateKey trueOption = new KateKey("true");

    private static final KateKey options[] =
    { falseOption, trueOption };

    public BooleanItem()
    {
        // Only "false" and "true" are listed options.
        super(options, false);
    }

    protected final Object getValue()
    {
        // Identity comparison: true only when value is the trueOption object itself.
        return (new Boolean(value == trueOption));
    }
}
