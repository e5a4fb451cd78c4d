package cip.webdiag;

import app.io.SafeFileWriter;
import cip.system.SystemManager;
import ipphone.xml.TaggedXmlWriter;

/**
 * The Status XML element.
 */
public final class StatusElement extends TaggedXmlWriter {

    private final static String ELEMENT_NAME =
        "Status";


    /**
     * The body is the platform status text, read again on every write.
     */
    protected void writeBody(SafeFileWriter writer) {
        writer.write(SystemManager.getCore().getContext().getEnvironment()
            .getPlatform().getStatusText());
    }

    protected void writeName(SafeFileWriter writer) {
        writer.write(ELEMENT_NAME);
    }
}
