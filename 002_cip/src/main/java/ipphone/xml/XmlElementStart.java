/*
 * Item node holding exactly one named value, and each lookup matches against that value's name.
 * Adding a value of the same name yields a new XmlElementPair holding both. A different name
 * yields a CompositeXmlNode. This node itself is not changed.
 */
package ipphone.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>XmlElementStart</code> is a subtype of <code>ItemNode</code> holding
 * a single element.
 * 
 */
final class XmlElementStart extends XmlNodeBase {

	final QName getXmlName2() {
		return element.getXmlName();
	}
	
	final int getIndex(final QName xmlName) {
		// Returns 1 on a name match and 0 otherwise, the one-value case of the count that
		// XmlElementPair reports.
		return getXmlName2().equals(xmlName) ? 1 : 0;
	}
	
	final XmlNamedValue getItem(final QName xmlName) {
		return getXmlName2().equals(xmlName) ? element : null;
	}

	/**
	 * On a match a new one-element list is built on each call; otherwise the shared empty list is
	 * returned.
	 */
	final List getItems(final QName xmlName) {
		if (getXmlName2().equals(xmlName)) {
			final List list = new ArrayList(1);
			list.add(element);			
			return list;
		}
		
		return ItemNode.EMPTY_LIST;
	}
	
	final ItemNode addItem(final XmlNamedValue next) {
		return (getXmlName2().equals(next.getXmlName())) 
				? (ItemNode) new XmlElementPair(this, next)
				: new CompositeXmlNode(this, next);
	}

	final XmlNamedValue element;

	XmlElementStart(XmlNamedValue element) { 
		super(null);
		this.element = element; 
	}
}
