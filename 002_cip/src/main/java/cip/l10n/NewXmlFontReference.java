package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlDocument;

/**
 * Defines the font reference information needed for the associated locale of a skin file.
 **/
public final class NewXmlFontReference extends XmlDocument
{
	// Defines the name of the UI component of the font reference.
	private final static String UICOMPONENT = "UIComponent";

	// Defines the font index of the font reference.
	private final static String FONTINDEX = "fontIndex";

	protected final BaseItem[] getXmlNodeMap()
	{
		// Both entries are required. The font index has the same 0 to 255 range as NewXmlFontItem,
		// so a reference can name any item index.
		return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
				// Define the UI component.
				new LabeledItem(UICOMPONENT, true, 0, 33),
				// Define the font index.
				new NumericItem(FONTINDEX, true, 0, 255) });
	}

	public final String getUIComponent()
	{
		return getStringAttribute(UICOMPONENT);
	}

	public final int getFontIndex()
	{
		return getIntegerAttribute(FONTINDEX);
	}

	public NewXmlFontReference(PathKey key)
	{
		super(key);
	}
}
