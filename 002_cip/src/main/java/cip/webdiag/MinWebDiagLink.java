package cip.webdiag;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

/**
 * The MinWebDiagLink XML element of the settings information (/CGI/Java/SettingsInfo): the path of
 * the device information page, the first page of the web diagnostics on the phone's web server.
 */
public final class MinWebDiagLink extends TaggedXmlWriter {

    private final static String ELEMENT_NAME =
        "MinWebDiagLink";

    private final static String PATH =
        "/CGI/Java/Serviceability?adapter=device.statistics.device";

    protected void writeBody(SafeFileWriter writer) {
        writer.writeSafe(PATH);
    }

    protected void writeName(SafeFileWriter writer) {
        writer.write(ELEMENT_NAME);
    }
}
