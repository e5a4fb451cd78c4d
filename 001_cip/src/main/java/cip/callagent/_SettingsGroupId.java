package cip.callagent;

import app.SelectableItem;
import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

/**
 * The FeatureList element of the call info XML: the call's soft keys (CallStatusList), empty
 * slots skipped.
 */
final class _SettingsGroupId extends TaggedXmlWriter
{
	private final CallStatusList statusList;

	_SettingsGroupId(CallStatusList statusList)
	{
		this.statusList = statusList;
	}

	protected void writeBody(SafeFileWriter writer)
	{
		SelectableItem[] items = statusList.getStatuses();
		for (int i = 0; i < items.length; i++)
			if (items[i] != null)
				items[i].toXml(writer);
	}

	protected void writeName(SafeFileWriter writer)
	{
		writer.write("FeatureList");
	}
}
