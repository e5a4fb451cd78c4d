/*
 * A named region given by its x and y origin and its width and height, all fixed at construction.
 */
package ipphone.xml;

public class Rectangle extends XmlNamedBase
{
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    Rectangle(String name, String namespace, int x, int y, int width, int height)
    {
        super(name, namespace);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
