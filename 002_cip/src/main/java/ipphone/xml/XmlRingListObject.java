/*
 * Stores ring tones as url/name XmlPair entries in insertion order. getRingItem returns null for
 * an index at or past the end, while a negative index throws from elementAt.
 */
package ipphone.xml;

import java.util.Vector;

public final class XmlRingListObject extends XmlObjectBase {

    private final Vector ringItems = new Vector();

    XmlRingListObject() {
    }

    void addRingItem(String url, String name) {
        XmlPair pair = new XmlPair(url, name);
        ringItems.addElement(pair);
    }

    public XmlPair getRingItem(int index) {
        if(index < ringItems.size()) {
            return ((XmlPair)ringItems.elementAt(index));
        } else {
            return null;
        }
    }

    public int getRingListSize() {
        return ringItems.size();
    }

}
