package cip.webdiag;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

/**
 * The NetStatLink XML element of the settings information (/CGI/Java/SettingsInfo): the path of
 * the statistics of the network port on the phone's web server.
 */
public final class NetStatLink extends TaggedXmlWriter {

    private final static String ELEMENT_NAME =
        "NetStatLink";

    private final static String PATH =
        "/CGI/Java/Serviceability?adapter=device.statistics.port.network";

    protected void writeBody(SafeFileWriter writer) {
        writer.writeSafe(PATH);
    }

    protected void writeName(SafeFileWriter writer) {
        writer.write(ELEMENT_NAME);
    }
}
