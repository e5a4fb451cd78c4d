package ipphone.xml;

import cip.net.io.LineFileWriter;

/**
 * Implemented by XML objects that can write themselves.
 *
 */

public interface XmlWritable {

    /**
     * Write node information to the supplied LineFileWriter
     * @param writer LineFileWriter that XML data will be written on.
     *
     */
     void toXml(LineFileWriter writer);
}
