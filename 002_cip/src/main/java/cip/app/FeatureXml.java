package cip.app;

import app.io.SafeFileWriter;
import cip.util.TextEncoder;
import ipphone.xml.TaggedXmlWriter;

/**
 * Writes one Feature element with Label and Enabled attributes.
 */
class FeatureXml extends TaggedXmlWriter 
{
    /**
     * The name of the XML tag that represents a feature.
     */
    private static final String FEATURE_TAG = "Feature";

    /**
     * The feature which is to be written.
     */
    private final Feature	feature;
    
    /**
     * Creates a new XML writer for the given feature.
     *
     * @param feature The feature which is to be written.
     */
    FeatureXml(Feature feature) 
    {
        this.feature = feature;
    }
    
    /* (non-Javadoc)
     * @see ipphone.xml.TaggedXmlWriter#writeBody(cip.net.io.LineFileWriter)
     */
    protected void writeBody(SafeFileWriter lineFile)
    {
        StringBuffer                buffer = new StringBuffer();
        
        // set label for feature
        buffer.append("Label=");
        buffer.append('"');
        buffer.append(TextEncoder.encode(feature.getLabel()));
        buffer.append('"');
        
        // set enabled flag for feature
        buffer.append(" Enabled=");
        buffer.append('"');
        // The raw enabled flag is written, not isEnabled(), so an enabled override never shows in
        // the XML.
        buffer.append(Feature.enabledFlagOf(feature));
        buffer.append('"');
        // The attribute string is written as built; only the label value was passed through
        // TextEncoder.encode.
        lineFile.writeSafe(buffer.toString());
    }

    /* (non-Javadoc)
     * @see ipphone.xml.TaggedXmlWriter#writeName(cip.net.io.LineFileWriter)
     */
    protected void writeName(SafeFileWriter lineFile)
    {
        lineFile.write(FEATURE_TAG);
    }
} // class FeatureXml
