/*
 * Reuses its parent's ringTone node and getter unchanged as a separately registered document type.
 */
package cip.setg;

import ipphone.xml.PathKey;

public class XmlSetRingTone extends XmlSetRingTonePreview {

    public XmlSetRingTone(PathKey pathkey) {
        super(pathkey);
    }
}
