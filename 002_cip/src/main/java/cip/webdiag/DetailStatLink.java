package cip.webdiag;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

/**
 * The DetailStatLink XML element of the settings information (/CGI/Java/SettingsInfo): the path of
 * the network configuration page, with the detailed settings on the phone's web server.
 */
public final class DetailStatLink extends TaggedXmlWriter {

    private final static String ELEMENT_NAME =
        "DetailStatLink";

    private final static String PATH =
        "/CGI/Java/Serviceability?adapter=device.statistics.configuration";

    protected void writeBody(SafeFileWriter writer) {
        writer.writeSafe(PATH);
    }

    protected void writeName(SafeFileWriter writer) {
        writer.write(ELEMENT_NAME);
    }
}
