package cip.push;

import ipphone.xml.ResponseList;
import ipphone.xml.XmlDocumentBase;
import ipphone.xml.XmlSerializable;

public class ExecutionState 
{

	/**
	 * Holds the result of a request, either as a document or
	 * as a response list of entries, and serializes it.
	 */
	
	protected int type;
	protected XmlDocumentBase response = null;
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

	public final void setResponse(XmlDocumentBase response) {
		this.response = response;
	}
	
	/**
	 * Creates a ResponseList on first use; only valid while response is null or already a
	 * ResponseList.
	 */
	public final void addEntry(int entryCode, String urlId, String value, String entryId) {
		if(this.response == null)
			this.response = new ResponseList();
		((ResponseList)this.response).addItem(entryCode, urlId, value, entryId);
	}
	
	/**
	 * Prefers the document; with neither set, response is null and the call fails.
	 */
	public final String getContent() {
		if(document == null)
			return response.render();
		else
			return document.xmlToString();
	}
	
}
