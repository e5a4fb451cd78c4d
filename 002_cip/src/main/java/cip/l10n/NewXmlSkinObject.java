/*
 * Maps a skin XML document holding an optional alignment attribute plus repeated font-item and
 * font-reference child elements. Those children are built reflectively as NewXmlFontItem and
 * NewXmlFontReference. Callers can count, iterate or fetch single children of each kind.
 */
package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.PathKey;
import ipphone.xml.QName;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;

/**
 * Defines a skin to be associated with a particular locale.
 **/
public final class NewXmlSkinObject extends XmlDocument
{
	// Defines the basic attributes of the object.
	private final static String ALIGNMENT = "alignment";

	// Defines the predefined font items to apply throughout the skin.
	private final static String FONT_ITEM = "fontItem";
	private final static String FONT_REFERENCE = "fontReference";

	protected final BaseItem[] getXmlNodeMap()
	{
		// The base node map is extended. Alignment is optional and defaults to "left", and each
		// child element class is resolved once and cached.
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
				// Define the alignment.
				new LabeledItem(ALIGNMENT, false, 0, 6, "left"),
				// Define the font items.
				new ReflectiveElementFactory(FONT_ITEM, fontItemClass == null ? (fontItemClass = classForName("cip.l10n.NewXmlFontItem")) : fontItemClass, 0, 8),
				// Define the font references.
				new ReflectiveElementFactory(FONT_REFERENCE, fontReferenceClass == null ? (fontReferenceClass = classForName("cip.l10n.NewXmlFontReference")) : fontReferenceClass, 0, 16) });
	}

	public final String getAlignment()
	{
		return getStringAttribute(ALIGNMENT);
	}

	public int getFontItemCount()
	{
		// Counting uses a QName built from the element name, while the iterators below pass the
		// plain string.
		return countElements(new QName(FONT_ITEM));
	}

	public int getFontRefCount()
	{
		return countElements(new QName(FONT_REFERENCE));
	}

	public final Iterator getFontItemIter()
	{
		return getElements(FONT_ITEM).iterator();
	}

	public final Iterator getFontRefIter()
	{
		return getElements(FONT_REFERENCE).iterator();
	}

	public final NewXmlFontItem getFontItem()
	{
		// Returns a single element found by name; use getFontItemIter to reach every font item.
		return (NewXmlFontItem)getElement(FONT_ITEM);
	}

	public final NewXmlFontReference getFontReference()
	{
		return (NewXmlFontReference)getElement(FONT_REFERENCE);
	}

	public NewXmlSkinObject(PathKey key)
	{
		super(key);
	}

	static Class fontItemClass;

	static Class fontReferenceClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
			// A missing element class becomes a NoClassDefFoundError that carries the original
			// message.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
