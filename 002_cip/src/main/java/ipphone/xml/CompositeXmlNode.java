package ipphone.xml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CompositeXmlNode extends ItemNode
{
    private static final int INITIAL_CAPACITY = 3;

    /**
     * Maps each XML name to the ItemNode that answers lookups for that name; one entry per
     * distinct name.
     */
    final Map itemsByName = new HashMap(INITIAL_CAPACITY);

    /**
     * Creates a CompositeXmlNode holding the given node and item.
     * 
     * Items are kept by their XML names. Items added later use addItem,
     * which may replace the node stored under a name with the node
     * returned by that node's own addItem.
     */

    CompositeXmlNode( XmlNodeBase thisNode, XmlNamedValue item )
    {
        // The marker is ignored by ItemNode, so null is accepted here.
        super((XmlMarker) null);

        // thisNode is registered before the item is added, so an item with the same name goes to
        // thisNode's addItem.
        itemsByName.put( thisNode.getXmlName2(), thisNode );
        addItem(item);
    }

    /**
     * Unknown names give index 0.
     */
    final int getIndex( QName itemName )
    {
        int index = 0;
        ItemNode itemNode = (ItemNode) itemsByName.get(itemName);

        if ( itemNode != null )
        {
            index = itemNode.getIndex(itemName);
        }

        return index;
    }

    final XmlNamedValue getItem( QName itemName )
    {
        XmlNamedValue item = null;
        ItemNode itemNode = (ItemNode) itemsByName.get( itemName );
        if ( itemNode != null )
        {
            item = itemNode.getItem( itemName );
        }
        return item;
    }

    final List getItems( QName itemName )
    {
        // Unknown names give the shared EMPTY_LIST, never null.
        List items = EMPTY_LIST;
        ItemNode itemNode = (ItemNode) itemsByName.get(itemName);
        if ( itemNode != null )
        {
            items = itemNode.getItems(itemName);
        }
        return items;
    }

    final ItemNode addItem( XmlNamedValue item )
    {
        XmlNodeBase oldItem =
            (XmlNodeBase) itemsByName.get( item.getXmlName() );

        if ( oldItem != null )
        {
            ItemNode newNode = oldItem.addItem(item);

            // The map entry changes only when the stored node hands back a different node to take
            // its place.
            if ( !newNode.equals( oldItem ) )
            {
                itemsByName.put( oldItem.getXmlName2(), newNode );
            }
        }
        else
        {
            itemsByName.put( item.getXmlName(), new XmlElementStart(item) );
        }
        // Always returns this, so the composite stays in place for its holder.
        return this;
    }
}
