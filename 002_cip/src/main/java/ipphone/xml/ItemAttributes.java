/*
 * Default display attributes for an item: color 255, empty strings for every text field, and one
 * line.
 */
package ipphone.xml;

class ItemAttributes
{
    protected int color = 255;
    protected String label = "";
    protected String text = "";
    protected String url = "";
    protected String icon = "";
    protected String hint = "";
    protected int lineCount = 1;

    public ItemAttributes( XmlLineInfoObject xmlLineInfo )
    {
    }
}
