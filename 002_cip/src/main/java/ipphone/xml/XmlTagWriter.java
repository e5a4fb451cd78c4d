package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * Utility class for writing XML
 *
 */
public abstract class XmlTagWriter extends TaggedXmlWriter {
 
		
    /**
     * write the tag open xml fragment
     */
    public void writeStartTag(SafeFileWriter w) {
        // The tag stays open after the name so that attributes can be written before writeEndTag.
        w.write("<");
        writeName(w);
    }
    
    /**
     * write the closing of an empty element tag
     */
    public void writeEndTag(SafeFileWriter w) {
        // Closes the element as empty; no separate closing tag follows.
        w.write("/>");
    }
 
}
