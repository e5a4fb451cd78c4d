package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * An element <name>body</name> whose subclasses write the name in writeEnd and the body in
 * writeBody.
 */
public abstract class XmlElement2 extends TaggedXmlWriter
{
    protected abstract void writeEnd(SafeFileWriter writer);

    protected void writeName(SafeFileWriter writer)
    {
        writeEnd(writer);
    }
}
