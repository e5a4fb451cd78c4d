package ipphone.xml;

import java.util.Vector;

/**
 * The PhraseObject class is an object used to store the phrase items
 * received from the phone.
 */
public final class XmlPhrasesObject extends XmlObjectBase {

    /**
     * Phrase items that make up this phrase group.
     */
    private final Vector phrases = new Vector();

    XmlPhrasesObject(String label, String desc) {
        super(label, desc);
    }

    /**
     * Adds a phrase item with the data sent from the phone.
     */
    void initPhraseItem(int index, int key, byte[] text) {
        // The index argument does not position the item; phrases are appended in call order.
        phrases.addElement(new XmlIdentifier(key, convert(text)));
    }

    /**
     * Frees up resources used by this phrase group object so it can be
     * garbage collected.
     */
    public void dispose() {
        // After this the count is 0 and the key and text getters throw for any n.
        phrases.removeAllElements();
    }

    /**
     * Return the number of phrases in this phrase group.
     */
    public int getPhraseCount() {
        return phrases.size();
    }

    /**
     * Get the value of the 'n-th' phrase key.
     */
    public int getPhraseKey(int n) {
        // n must be 0..count-1; unlike the menu getters this throws instead of returning null.
        return ((XmlIdentifier)phrases.elementAt(n)).code;
    }

    /**
     * Get the value of the 'n-th' phrase text.
     */
    public String getPhraseText(int n) {
        return ((XmlIdentifier)phrases.elementAt(n)).label;
    }
}
