package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * An element <tag>value</tag> whose subclasses write the tag and the value.
 */
public abstract class ValueElement extends TaggedXmlWriter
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
