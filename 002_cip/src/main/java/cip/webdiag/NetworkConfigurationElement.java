/*
 * Writes a NetworkConfiguration XML element. Its tag names come from NetworkSettings.getXmlNames,
 * and each item's text is the settings value at the same index, so both tables must keep the same
 * length and order.
 */
package cip.webdiag;

import app.io.SafeFileWriter;
import ipphone.xml.TagListElement;

/**
 * The NetworkConfiguration XML element.
 */
class NetworkConfigurationElement extends TagListElement {

    private final static String ELEMENT_NAME =
        "NetworkConfiguration";

    private final NetworkSettings settings;


    NetworkConfigurationElement(NetworkSettings settings) {
        this.settings = settings;
    }

    protected String[] getTagNames() {
        return NetworkSettings.getXmlNames();
    }


    protected void writeItem(SafeFileWriter writer, int item) {
        writer.write(settings.getValue(item));
    }


    protected void writeName(SafeFileWriter writer) {
        writer.write(ELEMENT_NAME);
    }

}
