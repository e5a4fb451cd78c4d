package cip.setg;

import app.io.SafeFileWriter;
import cip.webdiag.QAServlet;
import ipphone.xml.XmlVersionString;
import ipphone.xml.XmlWritable;

/**
 * Xml servlet serving the settings information.
 */
public class SettingsInfoServlet extends QAServlet implements XmlWritable {

    /**
     * XML Version string
     */
    private static XmlVersionString versionInfo = new XmlVersionString();

    /**
     * Writes the xml data to file given a writer object.
     *
     * @param sfw -   file to write object to.
     */
    public void writeInfo(SafeFileWriter sfw) {
        //write version info
        sfw.writeSafe(versionInfo.xmlToString());
        // The version header is written first, then the settings body from toXml.
        this.toXml(sfw);
    }

    /**
     * Utility method to append xml data to an existing object.
     *
     * @param sfw -   object to append xml data to.
     */
    public void toXml(SafeFileWriter sfw) {
        // A new SettingsInfoXml is built on every call; nothing is cached here.
        new SettingsInfoXml().toXml(sfw);
    }

    /** The servlet body is the settings information. */
    public void writeBody(SafeFileWriter sfw) {
        writeInfo(sfw);
    }
}
