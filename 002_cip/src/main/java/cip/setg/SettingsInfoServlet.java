/*
 * Serves the settings-info CGI page as XML: writeBody writes the shared XML version line first,
 * then toXml builds a new SettingsInfoXml on each call and writes it to the same writer.
 */
package cip.setg;

import cip.net.io.LineFileWriter;
import cip.webdiag.QAServlet;
import ipphone.xml.XmlVersionString;
import ipphone.xml.XmlWritable;

public class SettingsInfoServlet extends QAServlet implements XmlWritable {
    private static XmlVersionString version = new XmlVersionString();

    public void writeBody(LineFileWriter linefilewriter) {
        linefilewriter.writeLine(version.xmlToString());
        toXml(linefilewriter);
    }

    public void toXml(LineFileWriter linefilewriter) {
        SettingsInfoXml settingsinfoxml = new SettingsInfoXml();
        settingsinfoxml.toXml(linefilewriter);
    }

}
