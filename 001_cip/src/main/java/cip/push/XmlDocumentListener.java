/*
 * Receives a document to handle, together with the PendingRequest its result goes to.
 */
package cip.push;

import cip.system.Listener;
import cip.system.MessageFamily;
import ipphone.xml.XmlDocument;

public interface XmlDocumentListener extends Listener
{
    public static final MessageFamily factory = new XmlDocumentFactory();
    
	public abstract void handleDocument(XmlDocument xmldocument, PendingRequest request);
}
