package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * Convenience base class for XmlWritable objects that take the form <name
 * tag>body</name tag>. The closing tag name is the same as the opening tag
 * name.
 */

public abstract class TaggedXmlWriter implements XmlWritable
{

    /**
     * Writes the tag name.
     */
    protected abstract void writeName(SafeFileWriter value);

    /**
     * Writes the body of the tag.
     */
    protected abstract void writeBody(SafeFileWriter value);

    /**
     * Implementation of toXml method of XmlWritable. Writes the start tag,
     * the body and the end tag.
     */
    public void toXml(SafeFileWriter value)
    {
        // The start tag, body and end tag are always written in this order.
        writeStartTag(value);
        writeBody(value);
        writeEndTag(value);
    }

    /**
     * Writes the open tag.
     */

    protected void writeStartTag(SafeFileWriter value)
    {
        value.write("<");
        // writeName runs for both tags, so it must write the same text each time.
        writeName(value);
        value.write(">");
    }

    /**
     * Writes the close tag.
     */

    protected void writeEndTag(SafeFileWriter value)
    {
        // No attributes are written, so an overridden writeStartTag does not affect the end tag.
        value.write("</");
        writeName(value);
        value.write(">");
    }

}
