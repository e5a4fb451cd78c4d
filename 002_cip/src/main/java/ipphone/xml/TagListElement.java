/*
 * Subclasses supply the tag names and write each item's value. writeBody pairs them by position,
 * so tag i wraps item i.
 */
package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * Writes a sequence of items, each enclosed in its own tag of the form
 * <tag>value</tag>.
 */

public abstract class TagListElement extends TaggedXmlWriter
{
    protected abstract String[] getTagNames();

    protected abstract void writeItem(SafeFileWriter value, int index);

    protected void writeBody(SafeFileWriter value)
    {
        String tags[] = getTagNames();
        // writeItem receives the indices 0 to tags.length - 1, so a subclass needs an item for
        // each tag name. An empty array writes nothing.
        for (int i = 0; i < tags.length; i++)
        {
            printOpenTag(value, tags[i]);
            writeItem(value, i);
            printCloseTag(value, tags[i]);
        }
    }

    protected final void printOpenTag(SafeFileWriter value, String name)
    {
        value.write("<");
        value.write(name);
        value.write(">");
    }

    protected final void printCloseTag(SafeFileWriter value, String name)
    {
        value.write("</");
        value.write(name);
        value.write(">");
    }
}
