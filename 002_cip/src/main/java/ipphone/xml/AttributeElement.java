package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * An empty element <tag attributes/> whose subclasses write the tag and the attributes.
 */
public abstract class AttributeElement extends XmlTagWriter
{
    protected abstract void writeTag(SafeFileWriter writer);

    protected abstract void writeValue(SafeFileWriter writer);

    protected void writeName(SafeFileWriter writer)
    {
        writeTag(writer);
    }

    protected void writeBody(SafeFileWriter writer)
    {
        writeValue(writer);
    }
}
