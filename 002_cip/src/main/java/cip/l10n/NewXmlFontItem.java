package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlDocument;

/**
 * Defines the font information needed for the associated locale of a skin file.
 **/
public final class NewXmlFontItem extends XmlDocument
{
	// Defines the font index of the current font item.
	private final static String FONTINDEX = "fontIndex";

	// Defines the size of the font item.
	private final static String SIZE = "size";

	// Defines the style of the font to apply.
	private final static String STYLE = "style";

	// Defines the tab width for the font item.
	private final static String TABWIDTH = "tabWidth";

	// Defines the tab tolerance for the font item.
	private final static String TABTOLERANCE = "tabTolerance";

	/**
	 * All five entries are required. The numeric ones are limited to 0 to 255, so each fits in one
	 * unsigned byte. The style label takes limits 0 and 33. Entries are appended to the base map.
	 */
	protected final BaseItem[] getXmlNodeMap()
	{
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
				// Define the font index.
				new NumericItem(FONTINDEX, true, 0, 255),
				// Define the size.
				new NumericItem(SIZE, true, 0, 255),
				// Define the font style.
				new LabeledItem(STYLE, true, 0, 33),
				// Define the tab width.
				new NumericItem(TABWIDTH, true, 0, 255),
				// Define the tab tolerance.
				new NumericItem(TABTOLERANCE, true, 0, 255) });
	}

	public final int getFontIndex()
	{
		return getIntegerAttribute(FONTINDEX);
	}

	public final int getSize()
	{
		return getIntegerAttribute(SIZE);
	}

	public final String getStyle()
	{
		return getStringAttribute(STYLE);
	}

	public final int getTabWidth()
	{
		return getIntegerAttribute(TABWIDTH);
	}

	public final int getTabTolerance()
	{
		return getIntegerAttribute(TABTOLERANCE);
	}

	public NewXmlFontItem(PathKey key)
	{
		super(key);
	}
}
