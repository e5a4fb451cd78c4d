/*
 * Carries a pushed XML document, its pending request and a name together as one feature payload.
 */
package cip.setg;

import cip.push.PendingRequest;
import ipphone.xml.XmlDocument;

final class PushSettings 
{
    final XmlDocument document;
    final PendingRequest push;
    final String name;
    
    public PushSettings( XmlDocument doc, PendingRequest pr, String name )
    {
        this.document = doc;
        this.push = pr;
        this.name = name;
    }
}
