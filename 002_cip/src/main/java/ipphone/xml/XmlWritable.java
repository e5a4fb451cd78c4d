package ipphone.xml;

import app.io.SafeFileWriter;

/**
 * Implemented by XML objects that can write themselves.
 *
 */

public interface XmlWritable {

    /**
     * Write node information to the supplied SafeFileWriter
     * @param writer SafeFileWriter that XML data will be written on.
     *
     */
     void toXml(SafeFileWriter writer);
}
