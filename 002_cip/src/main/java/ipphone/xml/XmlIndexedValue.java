/*
 * Immutable pair of an integer index and a string value.
 */
package ipphone.xml;

public final class XmlIndexedValue {
	public final int index;
	public final String value;	
	public XmlIndexedValue(int i, String s) { index = i; value = s; }
}
