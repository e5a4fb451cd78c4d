package ipphone.xml;

public final class LabeledElementFactory extends ReflectiveElementFactory
{
    private final int maximum;
    private final int minimum;
    protected final String label;

    public LabeledElementFactory(String initName, Class ceClass, int min,
            int max, int initMin, int initMax)

    {
        // The string becomes a TYPE_SIMPLE QName, and the label is null.
        this(new QName(initName), ceClass, min, max, initMin, initMax, null);
    }

    /**
     * Creates a labeled element factory from a QName, element class,
     * min/max occurrence, min/max value arguments and a label.
     */
    public LabeledElementFactory(QName name, Class ceClass, int min, int max,
            int initMin, int initMax, String initLabel)

    {
        // min and max are occurrence counts; initMin and initMax go to the value parser.
        super(name, ceClass, min, max);
        minimum = initMin;
        maximum = initMax;
        label = initLabel;
    }

    /**
     * Creates an element whose value is parsed with this factory's
     * min/max value arguments.
     */
    public XmlElement createNode(PathKey path)
    {
        XmlElement element;
        // Goes through create, so the element class needs a public (PathKey, XmlValueBase) constructor, and
        // failures are not logged.
        element = super.create(path, new XmlLengthValue(minimum, maximum));
        return element;
    }

    protected final String getText()
    {
        return label;
    }
}
