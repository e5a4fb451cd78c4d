package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * Implemented by objects that write indexed items to an XML stream.
 */

public interface ItemWriter
{
    /**
     * Writes the item specified by the index.
     * 
     * @param value
     *            The stream to write to
     * @param index
     *            The index of the item to write
     */

    void writeItem(SafeFileWriter value, int index);
}
