/*
 * Item node for a name set with no values: every lookup yields null, the shared empty list or 0,
 * and adding any value starts a single-value XmlElementStart.
 */
package ipphone.xml;

import java.util.List;

/*
* <code>XmlEmptyNode</code> is a subtype of <code>ItemNode</code> holding
* no elements.
* 
*/
final class XmlEmptyNode extends ItemNode {

	final XmlNamedValue getItem(QName xmlName) {
		return null; 
	} 
    
	final List getItems(QName xmlName) {
		return ItemNode.EMPTY_LIST; 
	}
	
    final int getIndex(QName xmlName)  {
        return 0; 
    }
    
    final ItemNode addItem(XmlNamedValue element) {
        return new XmlElementStart(element); 
    }
    
    private XmlEmptyNode() { 
    	super(null); 
    }

    /**
     * The marker argument is ignored; it only gives package code a non-private route to the
     * private constructor.
     */
    XmlEmptyNode(XmlMarker marker) {
    	this();
    }
}
