/*
 * Immutable holder of an XML document, a pending push request and a label; SettingsFetchListener
 * fills only the label, using the fetched response text.
 */
package cip.setg;

import cip.push.PendingRequest;
import ipphone.xml.XmlDocument;

final class SettingsRef {
    final XmlDocument xmlDocument;
    final PendingRequest pushItem;
    final String label;

    public SettingsRef(XmlDocument xmlDocument, PendingRequest pushItem, String label) {
        this.xmlDocument = xmlDocument;
        this.pushItem = pushItem;
        this.label = label;
    }
}
