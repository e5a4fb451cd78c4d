/*
 * Maps one tone XML element with a required type label, a required numeric description, and eight
 * optional numeric attributes named i1 to i4 and c1 to c4. The document can also hold up to 8
 * "part" children and at most one "repeat" child, which are built reflectively. Each accessor
 * reads a single attribute or child by its short XML name, so the constants here must match the
 * names in the downloaded tone file.
 */
package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;

/**
 * An xml representation of locale specific tone files. 
 **/
public final class NewXmlToneElement extends XmlDocument
{
	// Defines the basic attributes of the element.
	private final static String TYPE = "t";
	private final static String DESC = "d";
	private final static String I4 = "i4";
	private final static String C4 = "c4";
	private final static String I3 = "i3";
	private final static String C3 = "c3";
	private final static String I2 = "i2";
	private final static String C2 = "c2";
	private final static String I1 = "i1";
	private final static String C1 = "c1";
	private final static String PARTS = "part";
	private final static String REPEAT = "repeat";

	protected final BaseItem[] getXmlNodeMap()
	{
		// Description must fall between 0 and 65535. Each of the eight optional attributes is
		// limited to -32768 through 32767 and reads as 0 when absent.
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
				// Define the type.
				new LabeledItem(TYPE, true, 0, 15),
				// Define the description.
				new NumericItem(DESC, true, 0, 65535),
				// Define the i4.
				new NumericItem(I4, false, -32768, 32767, 0),
				// Define the c4.
				new NumericItem(C4, false, -32768, 32767, 0),
				// Define the i3.
				new NumericItem(I3, false, -32768, 32767, 0),
				// Define the c3.
				new NumericItem(C3, false, -32768, 32767, 0),
				// Define the i2.
				new NumericItem(I2, false, -32768, 32767, 0),
				// Define the c2.
				new NumericItem(C2, false, -32768, 32767, 0),
				// Define the i1.
				new NumericItem(I1, false, -32768, 32767, 0),
				// Define the c1.
				new NumericItem(C1, false, -32768, 32767, 0),
				// Define the parts.  Max of 8 parts per tone element
				new ReflectiveElementFactory(PARTS, partsElementClass == null ? (partsElementClass = classForName("cip.l10n.XmlPartsElement")) : partsElementClass, 0, 8),
				// Define the repeat element.
				new ReflectiveElementFactory(REPEAT, repeatElementClass == null ? (repeatElementClass = classForName("cip.l10n.XmlRepeatElement")) : repeatElementClass, 0, 1) });
	}

	public final String getType()
	{
		return getStringAttribute(TYPE);
	}

	public final int getDesc()
	{
		return getIntegerAttribute(DESC);
	}
	
	public final int getI4()
	{
		return getIntegerAttribute(I4);
	}
	
	public final int getC4()
	{
		return getIntegerAttribute(C4);
	}
	
	public final int getI3()
	{
		return getIntegerAttribute(I3);
	}
	
	public final int getC3()
	{
		return getIntegerAttribute(C3);
	}
	
	public final int getI2()
	{
		return getIntegerAttribute(I2);
	}
	
	public final int getC2()
	{
		return getIntegerAttribute(C2);
	}
	
	public final int getI1()
	{
		return getIntegerAttribute(I1);
	}
	
	public final int getC1()
	{
		return getIntegerAttribute(C1);
	}
	
	public final XmlPartsElement getParts()
	{
		// Returns a single part element by name; getPartsIter is needed to visit all of the up to
		// 8 parts.
		return (XmlPartsElement)getElement(PARTS);
	}

	public final XmlRepeatElement getRepeat()
	{
		return (XmlRepeatElement)getElement(REPEAT);
	}

	public final Iterator getPartsIter()
	{
		return getElements(PARTS).iterator();
	}
	
	public NewXmlToneElement(PathKey key)
	{
		super(key);
	}
	
	/**
	 * Both element classes are resolved the first time getXmlNodeMap runs and reused from these
	 * static fields afterwards.
	 */
	static Class partsElementClass, repeatElementClass;
	
	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError so getXmlNodeMap can resolve
	 * classes without a checked exception.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
