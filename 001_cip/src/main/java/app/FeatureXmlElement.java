package app;

import cip.app.Feature;

import app.io.SafeFileWriter;
import cip.util.TextEncoder;
import ipphone.xml.XmlElement2;

/**
 * Writes one Feature element recording a feature's label and whether it is enabled.
 */
class FeatureXmlElement
    extends XmlElement2 {

    private static final String TAG = "Feature";

    private final Feature owner;

    /**
     * Create an Xml Element which represents a feature enable state.
     *
     * @param feature the feature
     */
    FeatureXmlElement(Feature feature) {
        owner = feature;
    }

    /**
     * Write the tag name for this node.
     *
     * @param writer the writer
     *
     */
    protected void writeEnd(SafeFileWriter writer) {
        writer.writeSafe(TAG);
    }

    /**
     * Write the body for this node.
     *
     * @param writer the writer
     *
     */
    protected void writeBody(SafeFileWriter writer) {
        // Builds text such as Label="Call" Enabled="true"; the enabled value is appended as the
        // boolean's text.
        StringBuffer buffer = new StringBuffer("Label=").append('"').append(
                TextEncoder.encode(owner.getLabel())).append('"').append(" Enabled=")
        .append('"').append(owner.isEnabled()).append('"');
        writer.writeSafe(buffer.toString());
    }

}
