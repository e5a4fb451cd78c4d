/*
 * Writes a Feature element whose body is an attribute string built from the feature's label, its
 * enabled flag and the given position.
 */
package cip.callagent;

import cip.app.Feature;
import app.io.SafeFileWriter;
import cip.text.DefaultPushHandler;
import ipphone.xml.XmlTagWriter;

class FeatureXml extends XmlTagWriter
{
	private static final String TAG_NAME = "Feature";

	private final Feature feature;
	private final int position;
	
	FeatureXml(final Feature feature, final int position)
	{
		this.feature = feature;
		this.position = position;
	}

	protected void writeBody(final SafeFileWriter out)
	{
		// Example: label "Call", enabled true and position 3 give ` Label="Call" Enabled="true"
		// Position="3"`. The leading space separates it from the tag name. Only the label is
		// escaped, since the other two values are a boolean and an int. 0xFF is just the initial
		// capacity.
		final StringBuffer buffer = new StringBuffer(0xFF);
		buffer.append(' ').append("Label=").append('"');
		buffer.append(DefaultPushHandler.escape(this.feature.getLabel()));
		buffer.append('"').append(' ').append("Enabled=").append('"');
		buffer.append(this.feature.isEnabled());
		buffer.append('"').append(' ').append("Position=").append('"');
		buffer.append(this.position).append('"');
		out.write(buffer.toString());
	}
	protected void writeName(final SafeFileWriter out)
	{
		out.write(TAG_NAME);
	}
}
