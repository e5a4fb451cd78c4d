/*
 * Abstract document that renders itself to a string; every instance shares one static
 * XmlVersionString declaration object.
 */
package ipphone.xml;

public abstract class XmlDocumentBase {
	
	protected static XmlVersionString versionString = new XmlVersionString();
	
	public abstract String render();
	
}
