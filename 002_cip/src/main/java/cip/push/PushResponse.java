package cip.push;

import ipphone.xml.ResponseList;
import ipphone.xml.XmlDocumentBase;
import ipphone.xml.XmlObjectBase;

/** This class is a response that is sent out to anybody wanting a status on the document
 * that was originally placed in the PushRequest to be addressed.
 */
public class PushResponse 
{
	/**
	 * Set only by the constructor. The codes passed to setCode on the request are not stored here.
	 */
	protected int statusCode;	
	protected XmlDocumentBase xmlBody = null;
	private XmlObjectBase xmlDocument = null;

	public PushResponse( int statusCode ) 
	{
		this.statusCode = statusCode;
	}
	
    /**
     * @return Status code associated with this PushResponse.
     */
	public final int getStatusCode() 
	{
		return statusCode;
	}    
    
    /**
     * Set the xml document that is returned as the response text.
     * @param xmlDocument the document that will take all the results.
     */
    public final void setXmlDocument( XmlObjectBase xmlDocument ) 
    {
        this.xmlDocument = xmlDocument;
    }
    
    /**
     * Set the xml decument body that all results will be put into.
     * @param xmlBody the document that will take all the results.
     */
    public final void setXmlBody( XmlDocumentBase xmlBody ) 
    {
        this.xmlBody = xmlBody;
    }
    
    /**
     * Add more entries to the ResponseList in the xml document body.
     * @param index for the ResponseList object.
     * @param uri for the ResponseList object.
     * @param data for the ResponseList object.
     * @param status for the ResponseList object.
     */
    public final void addEntry( int index, String uri, String data, String status ) 
    {
    	if (xmlBody == null) {
    		// Created on first use. If setXmlBody stored a body of another type, the cast below
    		// throws ClassCastException.
    		xmlBody = new ResponseList();
    	}
        ((ResponseList)xmlBody).addItem( index, uri, data, status );
    }

    /**
     * Returns the appropriate text for the response xml.</p>
     * @return the appropriate text for the response xml.
     */
    public final String toText() 
    {
       
    	// The document takes precedence over the body. If neither was set, this throws
    	// NullPointerException.
    	if( xmlDocument == null ) {
            return xmlBody.render();
        }
        return xmlDocument.xmlToString();
    }
}
