package ipphone.xml;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The SelectListObject class is an object used to store the select list
 * entries received from the phone.
 */
public final class XmlSelectListObject extends XmlObjectBase {

    /**
     * Slot entries by key.
     */
    private final Hashtable items = new Hashtable(10);

    XmlSelectListObject(String label, String desc) {
        super(label, desc);
    }


    /**
     * The first add for a key creates its entry; later adds fill other slots of the same entry,
     * and a repeated slot is overwritten.
     */
    void add(String key, int slot, byte[] text) {
        if (!items.containsKey(key))
            items.put(key, new NameSlots(key, null));
        ((NameSlots)items.get(key)).slots[slot] = convert(text);
    }

    /**
     * Returns each key with its slots.<br>
     * <br><b>EXPERIMENTAL</b><br>
     */
    public Enumeration get() {
        // Hashtable enumeration order does not follow insertion order.
        return items.elements();
    }

}
