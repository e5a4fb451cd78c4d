package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlElement;

/**
 * A locale phrase element.  Contains an index and the associated locale text string.
 **/
public final class NewXmlPhraseElement extends XmlElement
{
	// Defines the index of the phrase.
	private final static String INDEX = "i";

	// Defines the locale text string.
	private final static String TEXT = "t";

	/**
	 * Not concatenated with a base map; this element defines only "i" and "t". Both are required,
	 * and the index is any non-negative int up to Integer.MAX_VALUE.
	 */
	protected final BaseItem[] getXmlNodeMap()
	{
		return new BaseItem[] {
					// Define the index.
					new NumericItem(INDEX, true, 0, Integer.MAX_VALUE),
					// Define the text.
					new LabeledItem(TEXT, true, 0, 301) };
	}

	public final int getIndex()
	{
		return getIntegerAttribute(INDEX);
	}

	public final String getText()
	{
		return getStringAttribute(TEXT);
	}

	public NewXmlPhraseElement(PathKey key)
	{
		super(key);
	}
}
