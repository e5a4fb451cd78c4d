/*
 * Maps an XML document whose child "phrase" elements are created reflectively as
 * NewXmlPhraseElement, allowing at most 700 of them. getPhraseIter walks every phrase, and
 * getPhraseElement fetches a single element by that name.
 */
package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;

public final class NewXmlPhrasesObject extends XmlDocument
{
	// Phrase items.
	private final static String PHRASE_ITEM = "phrase";

	protected final BaseItem[] getXmlNodeMap()
	{
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
				// Map for phrase items.
				new ReflectiveElementFactory(PHRASE_ITEM, phraseElementClass == null ? (phraseElementClass = classForName("cip.l10n.NewXmlPhraseElement")) : phraseElementClass, 0, 700) });
	}

	public final NewXmlPhraseElement getPhraseElement()
	{
		return (NewXmlPhraseElement)getElement(PHRASE_ITEM);
	}

	public Iterator getPhraseIter()
	{
		return getElements(PHRASE_ITEM).iterator();
	}

	public NewXmlPhrasesObject(PathKey key)
	{
		super(key);
	}

	static Class phraseElementClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
			// A class missing at runtime is reported as NoClassDefFoundError instead of a checked
			// exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
