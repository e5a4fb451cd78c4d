/*
 * Writes one Feature XML element whose value is a list of attributes: the feature's label, enabled
 * flag and position.
 */
package cip.callagent;

import cip.app.Feature;
import app.io.SafeFileWriter;
import cip.util.Escaper;
import ipphone.xml.AttributeElement;

class FeatureElement extends AttributeElement
{
	private static final String tagName = "Feature";
	
	private final Feature feature;
	private final int position;

        /**
         * The position is supplied by the caller and not read from the feature.
         */
        FeatureElement(Feature p, int c)
        	{
        	feature = p;
        	position = c;
        	}
	
// ************************** AttributeElement Implementations **********************	
	
	protected void writeValue(SafeFileWriter writer)
	{
		// The leading space separates the first attribute from the tag name. A feature labelled
		// Call that is enabled at position 2 gives ` Label="Call" Enabled="true" Position="2"`.
		StringBuffer buffer = new StringBuffer(" Label=");

		buffer.append('"');
		// Only the label goes through Escaper.escape; the boolean and the integer are appended as
		// plain text.
		buffer.append(Escaper.escape(feature.getLabel()));
		buffer.append('"');

		buffer.append(" Enabled=");
		buffer.append('"');
		buffer.append(feature.isEnabled());
		buffer.append('"');

		buffer.append(" Position=");
		buffer.append('"');
		buffer.append(position);
		buffer.append('"');

		writer.writeSafe(buffer.toString());
	}


// ************************** AttributeElement Implementations **********************	
	
	protected void writeTag(SafeFileWriter writer)
	{
		writer.writeSafe(tagName);
	}
}
