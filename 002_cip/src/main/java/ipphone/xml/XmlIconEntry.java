/*
 * Pairs an index with a text in two final public fields, and the menu argument is not kept.
 */
package ipphone.xml;

public class XmlIconEntry {
    public final int index;

    public final String text;

    XmlIconEntry(XmlIconFileMenuObject xmlIconFileMenuObject, int index, String text) {
        this.index = index;
        this.text = text;
    }
}
