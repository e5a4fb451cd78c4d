package cip.push;

import cip.xml.KeyValueList;
import cip.xml.ResponseObject;
import cip.xml.XmlSerializable;

public class ExecutionState 
{

	/**
	 * Holds the result of a request, either as a document or
	 * as a response list of entries, and serializes it.
	 */
	
	protected int type;
	protected ResponseObject response = null;
	private XmlSerializable document = null;
	
	public ExecutionState(int t) {
		type = t;		
	}
	
	public final int getType() {
		return type;
	}
	
	public final void setDocument(XmlSerializable document) {
		this.document = document;		
	}

	public final void setResponse(ResponseObject response) {
		this.response = response;
	}
	
	/**
	 * Creates a KeyValueList on first use; only valid while response is null or already a
	 * KeyValueList.
	 */
	public final void addEntry(int entryCode, String urlId, String value, String entryId) {
		if(this.response == null)
			this.response = new KeyValueList();
		((KeyValueList)this.response).addEntry(entryCode, urlId, value, entryId);
	}
	
	/**
	 * Prefers the document; with neither set, response is null and the call fails.
	 */
	public final String getContent() {
		if(document == null)
			return response.toXmlString();
		else
			return document.xmlToString();
	}
	
}
