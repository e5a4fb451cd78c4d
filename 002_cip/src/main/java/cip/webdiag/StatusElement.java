package cip.webdiag;

import cip.net.io.LineFileWriter;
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
    protected void writeBody(LineFileWriter writer) {
        writer.write(SystemManager.getCore().getContext().getEnvironment()
            .getPlatform().getStatusText());
    }

    protected void writeName(LineFileWriter writer) {
        writer.write(ELEMENT_NAME);
    }
}
