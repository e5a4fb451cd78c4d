/*
 * Reflective element factory that fixes the occurrence count of its element at exactly one.
 */
package ipphone.xml;

public class SimpleReflectiveFactory extends ReflectiveElementFactory
{
    public SimpleReflectiveFactory(String name, Class elemClass)

    {
        super(name, elemClass, 1, 1);
    }
}
