package ipphone.xml;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates XmlElement nodes by reflection, using the public constructors
 * (PathKey) or (PathKey, XmlValueBase) of the given element class.
 */

public class ReflectiveElementFactory extends XmlBinding
{
    /**
     * Signature (PathKey) used by createNode. pathKeyClass has no initializer, so the class loaded and
     * cached here is not reset later in static initialization.
     */
    private static final Class[] ctorArgTypes =
    { ReflectiveElementFactory.pathKeyClass == null
            ? (ReflectiveElementFactory.pathKeyClass = loadClass("ipphone.xml.PathKey"))
            : ReflectiveElementFactory.pathKeyClass };

    /**
     * Signature (PathKey, XmlValueBase) used by create; both classes are looked up by name once and cached.
     */
    private static final Class[] ctorArgTypesWithAi =
    { ReflectiveElementFactory.pathKeyClass == null
            ? (ReflectiveElementFactory.pathKeyClass = loadClass("ipphone.xml.PathKey"))
            : ReflectiveElementFactory.pathKeyClass,
            (ReflectiveElementFactory.xmlValueBaseClass == null
                    ? (ReflectiveElementFactory.xmlValueBaseClass = loadClass("ipphone.xml.XmlValueBase"))
                    : ReflectiveElementFactory.xmlValueBaseClass) };

    private final Class elementClass;

    static Class pathKeyClass;
    static Class xmlValueBaseClass;

    /**
     * Needs a public (PathKey) constructor. Any failure, including one thrown inside that constructor,
     * is logged and rethrown as a RuntimeException carrying only the message, not the cause.
     */
    public XmlElement createNode(PathKey path)
    {
        try
        {
            return (XmlElement) elementClass.getConstructor(ctorArgTypes)
                    .newInstance(path);
        }
        catch (Exception e)
        {
            XmlLogger.traceLogger.error(this.getClass().getName(), " ", ""
                    + e.toString());
            XmlLogger.traceLogger.logException(e);
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Needs a public (PathKey, XmlValueBase) constructor. Unlike createNode, failures here are not logged; each
     * is rethrown as a RuntimeException carrying only the message.
     */
    public XmlElement create(PathKey path, XmlValueBase data)
    {
        try
        {
            return (XmlElement) elementClass.getConstructor(ctorArgTypesWithAi)
                    .newInstance(path, data);
        }
        catch (InstantiationException e)
        {
            throw new RuntimeException(e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            // must be public
            throw new RuntimeException(e.getMessage());
        }
        catch (NoSuchMethodException e)
        {
            // must be public
            throw new RuntimeException(e.getMessage());
        }
        catch (InvocationTargetException e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * No default text for reflectively created elements.
     */
    protected String getText()
    {
        return null;
    }

    /**
     * Creates a reflective element factory matching the given name and
     * minOccurs/maxOccurs.
     */

    public ReflectiveElementFactory(String name, Class cls, int min, int max)
    {
        // The string becomes a TYPE_SIMPLE QName with an empty prefix.
        this(new QName(name), cls, min, max);
    }

    public ReflectiveElementFactory(QName name, Class cls, int min, int max)

    {
        super(name, min, max);
        elementClass = cls;
    }

    /**
     * A missing class raises NoClassDefFoundError. Since it is an Error, it leaves the static
     * initializers above unwrapped.
     */
    static Class loadClass(String className)
    {
        Class cls;
        try
        {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }
}
