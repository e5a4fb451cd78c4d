/*
 * Pairs an XmlDocument with an executable flag for a PushMessage. Both registries in this package
 * build it with true, and the protected constructor leaves the document null for subclasses.
 */
package cip.push;

import ipphone.xml.XmlDocument;

public class DocumentContext
{
    protected XmlDocument document;
    boolean executable;

    public DocumentContext(XmlDocument doc, boolean executable)
    {
    	this.executable = false;
        document = doc;
        this.executable = executable;
    }
    
    protected DocumentContext(){
    	this.executable = false;
    }
    /**
     * return the xml document
     * @return the xml document
     */
    public XmlDocument getDocument()
    {
        return document;
    }
}
