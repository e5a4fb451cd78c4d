/*
 * Document whose node map accepts softKeyDef children, each created reflectively as
 * NewXmlSoftKeyDef with bound arguments 1 and 256. The accessors return their count, their list,
 * an iterator over them, or the single element given by getElement.
 */
package ipphone.xml;

import java.util.Iterator;
import java.util.List;

/**
 * <code>XmlTypeSoftKeyElement</code> is a subtype of <code>XmlDocument</code>.
 * It converts XML stream to object data by exposing instances of 
 * <code>NewXmlSoftKeyDef</code>.
 * 
 */
public final class XmlTypeSoftKeyElement extends XmlDocument {
	
	// Constants
	private static final String SOFTKEYDEF = "softKeyDef";
	
	// Xml Mapping
	protected final BaseItem[] getXmlNodeMap() {
		// The NewXmlSoftKeyDef class is resolved by name on the first call and cached in the
		// static field.
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
			new ReflectiveElementFactory(
							SOFTKEYDEF, 
							newXmlSoftKeyDefClass == null 
									? ( newXmlSoftKeyDefClass = classForName("ipphone.xml.NewXmlSoftKeyDef")) 
									: newXmlSoftKeyDefClass, 
							1, 
							256 )
		});
	}
	
	// Accessors
	public int getSoftKeyDefCount() {
		// Counting uses a QName built from the tag, while the list accessors pass the plain
		// string.
		return countElements(new QName(SOFTKEYDEF));
	}
	
	public List getSoftKeyDefList() {
		return getElements(SOFTKEYDEF);
	}
	
	public Iterator getSoftKeyDefIter() {
		// Fetches the list again on each call and iterates over it.
		return ( getElements(SOFTKEYDEF).iterator() );
	}
	
	public final NewXmlSoftKeyDef getSoftKeyDef() {
		return (NewXmlSoftKeyDef) getElement(SOFTKEYDEF);
	}
	
	// Constructors
	public XmlTypeSoftKeyElement(final PathKey id) { 
		super(id); 
	}
	
	//
	// Class Fields
	//
	
	static Class newXmlSoftKeyDefClass;
	
	//
	// Class Methods
	//
	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns a missing class into NoClassDefFoundError, so the map method throws no checked
			// exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
