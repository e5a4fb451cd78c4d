package ipphone.xml;

import cip.net.io.LineFileWriter;

/**
 * Utility class for writing XML
 *
 */
public abstract class XmlTagWriter extends TaggedXmlWriter {
 
		
    /**
     * write the tag open xml fragment
     */
    public void writeStartTag(LineFileWriter w) {
        // The tag stays open after the name so that attributes can be written before writeEndTag.
        w.write("<");
        writeName(w);
    }
    
    /**
     * write the closing of an empty element tag
     */
    public void writeEndTag(LineFileWriter w) {
        // Closes the element as empty; no separate closing tag follows.
        w.write("/>");
    }
 
}
