/*
 * Item node holding two or more values that share one qualified name, taken from the first stored
 * element. Every lookup compares the requested name with that name. addItem grows the list in
 * place for a matching name and returns this node. For a different name it hands this node and the
 * new value to a CompositeXmlNode.
 */
package ipphone.xml;

import java.util.ArrayList;
import java.util.List;

/*
*
* <code>XmlElementPair</code> holds several elements sharing the same name.
*
* 
*/
final class XmlElementPair extends XmlNodeBase {
	
	final List elements;
	
	final QName getXmlName2() {
		return ((XmlNamedValue) elements.get(0)).getXmlName();
	}
	
	/**
	 * Returns the number of stored values on a name match, else 0; for example, a pair that took
	 * one more same-named add returns 3.
	 */
	final int getIndex(final QName xmlName) {
		if (getXmlName2().equals(xmlName)) 
			return elements.size();
		
		return 0;
	}
	
	final XmlNamedValue getItem(final QName xmlName) {
		if (getXmlName2().equals(xmlName))
			return (XmlNamedValue) elements.get(0);
		
		return null;
	}
	
	final List getItems(final QName xmlName) {
		return (getXmlName2().equals(xmlName)) 
				? elements 
				: ItemNode.EMPTY_LIST;
	}
	
	/**
	 * For a matching name this mutates and returns the same node, so earlier references to it see
	 * the new element too.
	 */
	final ItemNode addItem(final XmlNamedValue element) {
		if (getXmlName2().equals(element.getXmlName())) {
			elements.add(element);
			return this;
		}
		
		return new CompositeXmlNode(this, element);
	}
	
	/**
	 * Used when a single-value node receives a second value of the same name; the list starts with
	 * the old element, then the new one.
	 */
	XmlElementPair(XmlElementStart element1, XmlNamedValue element2) {
		super(null);
		this.elements = new ArrayList(CAPACITY);
		elements.add(element1.element);
		elements.add(element2);
	}
	
	//
	// Class Fields
	//
	private static final int CAPACITY = 3;
}
