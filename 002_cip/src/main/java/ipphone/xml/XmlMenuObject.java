/*
 * Keeps menu entries as XmlNamedBase items in a Vector. Items are inserted by position through
 * initMenuItem or addMenuItem and read back by index or count.
 */
package ipphone.xml;

import java.util.Vector;

public class XmlMenuObject extends XmlDisplayObject {

    private final Vector menuItems = new Vector();

    XmlMenuObject(String pTitle, String pPrompt, byte[] titleUrl, byte[] promptUrl) {
        super(pTitle, pPrompt, titleUrl, promptUrl);
    }

    final void initMenuItem(int index, byte[] url, String name) {
        XmlNamedBase menuItem = new XmlNamedBase(convert(url), name);
        addMenuItem(menuItem, index);
    }

    protected final void addMenuItem(XmlNamedBase menuItem, int index) {
        menuItems.insertElementAt(menuItem, index);
    }

    public final XmlNamedBase getMenuItem(int index) {
        // An index at or past the end returns null. A negative index is not caught here and makes
        // elementAt throw.
        if(index <= menuItems.size()-1) {
            return((XmlNamedBase)menuItems.elementAt(index));
        } else {
            return null;
        }
    }

    public final int getMenuItemCount() {
        return menuItems.size();
    }

}
