package ipphone.xml;

import cip.net.io.LineFileWriter;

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

    void writeItem(LineFileWriter value, int index);
}
