package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * An element written for one numbered entry: its tag, and the entry's content.
 */
public abstract class IndexedElement
{
    protected abstract void writeTag(SafeFileWriter writer);

    protected abstract void writeLineInfo(SafeFileWriter writer, int id);
}
