package ipphone.xml;

/***
 * <code>XmlNodeBase</code> is a subtype of <code>ItemNode</code> extended by 
 * <code>XmlElementPair</code> and <code>XmlElementStart</code>; its nodes
 * are identified by the name of the elements they hold.
 *
 * 
 */
abstract class XmlNodeBase extends ItemNode {
	/**
	 * The marker argument is ignored, so null is accepted.
	 */
	private XmlNodeBase() { super(null); }
	
	abstract QName getXmlName2();

	XmlNodeBase(XmlMarker marker) { this(); }
}
