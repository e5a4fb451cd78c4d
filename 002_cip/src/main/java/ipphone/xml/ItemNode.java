/*
 * Subclasses answer item, index and list lookups by name; addItem returns the node the caller
 * keeps in place of this one.
 */
package ipphone.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that holds items by their names.
 */

abstract class ItemNode
{
    /**
     * Shared empty list returned when no items match, so callers must not add to it.
     */
    protected static final List EMPTY_LIST = new ArrayList(0);

    private ItemNode()
    {
    }

    abstract XmlNamedValue getItem(QName itemName);

    abstract int getIndex(QName itemName);

    abstract List getItems(QName itemName);

    abstract ItemNode addItem(XmlNamedValue item);

    /**
     * Subclasses must call this constructor because the no-argument one is private.
     */
    ItemNode(XmlMarker m)
    {
        this();
    }

}
