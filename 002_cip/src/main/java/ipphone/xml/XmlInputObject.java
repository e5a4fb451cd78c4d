/*
 * Holds a second title plus an ordered list of TextFlags input items, built from converted URL
 * bytes and read back by position.
 */
package ipphone.xml;

import java.util.Vector;

public final class XmlInputObject extends XmlDisplayObject {

    private final Vector inputItems = new Vector();

    public final String title2;

    public XmlInputObject(String pTitle, String pPrompt, byte[] TitleUrl, byte[] promptUrl, String pTitle2) {
        super(pTitle, pPrompt, TitleUrl, promptUrl);
        title2 = pTitle2;
    }

    void initInputItem(int index, byte[] url, String queryStringParam, String defaultValue, byte[] defaultValueUrl) {
        TextFlags inputItem = new TextFlags(convert(url), queryStringParam, defaultValue, convert(defaultValueUrl));
        // insertElementAt shifts later items up and throws ArrayIndexOutOfBoundsException if index
        // is greater than the current size.
        inputItems.insertElementAt(inputItem, index);
    }

    public TextFlags getInputItem(int index) {
        if(index <= inputItems.size()-1) {
            return((TextFlags)inputItems.elementAt(index));
        } else {
            return null;
        }
    }

    public int getInputItemCount() {
        return inputItems.size();
    }
}
