/*
 * Groups a level and four strings with fixed defaults, and the constructor keeps nothing from its
 * argument.
 */
package ipphone.xml;

class XmlModeInfoValues {
    protected int level = 0;

    protected String label = "0";

    protected String prefix = "0";

    protected String separator = " ";

    protected String suffix = " ";

    public XmlModeInfoValues(XmlModeInfoObject xmlModeInfoObject) {
    }
}
