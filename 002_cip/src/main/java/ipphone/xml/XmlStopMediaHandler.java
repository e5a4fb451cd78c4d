package ipphone.xml;

import cip.push.PendingRequest;

/**
 * Handles XML for Stop Media
 *
 * <P>Worker object for parsing stop media XML from the
 * module level.<P>
 *
 */
public class XmlStopMediaHandler extends XmlDocumentBase {
	
	protected XmlStopMediaObject			    stopMediaObject = null;
	
	protected PendingRequest  			        pushHandler = null;
											
    protected XmlErrorResponse		            error = null;	
	
	/**
	 * Null when the request carried no media stream, so getStreamId can return null.
	 */
	protected String                            streamId = null;
	
	private boolean                             streamActive = false;	
	private boolean                             sendActiveFlag = false;
	private boolean                             receiveActiveFlag = false;
    private boolean                             stopRequested = false;
	private int                                 stopCode = -1;

		
	
	/**
	* constuctor
	*
	* <P>Creates a stop media XML handler object.
	*
	* @param  n  stop media XML object
	* @param  t  push handler object to send response
	*/	
	public XmlStopMediaHandler(XmlDocument n, PendingRequest t) {
		super();
		// The document must be an XmlStopMediaObject or the cast throws ClassCastException.
		stopMediaObject = (XmlStopMediaObject)n;
		pushHandler = t;
		error = new XmlErrorResponse("","");
		//Get stream ID
		XmlStopMediaStreamObject  mediaStream = stopMediaObject.getMediaStream();
		if (mediaStream != null) {
		  streamId = mediaStream.getId();
		}
	}	
	
	/**
	* Get stream ID
	*
	* <P>Return the stream id
	*
	*/
	public String getStreamId() {
		return this.streamId;
	}	
	/**
	 * render a response
	 *
     * <P>Return correct response or error.
	 */
	public String render() {
	   // The success response is only the version string, with no body element.
	   StringBuffer buf = new StringBuffer();
 
	   buf.append(versionString.xmlToString());
 
	   return buf.toString();
	} 

	/**
	 * Send invalid stream id error response
	 */
	public void sendInvalidIdError(PendingRequest m, String t, int httpCode) {
		// Responds on the request passed in, not on this handler's pushHandler, with
		// INVALID_RESOURCE_ID as the type and t as the data.
		m.sendBody(new XmlErrorResponse(XmlErrorResponse.INVALID_RESOURCE_ID, t), 3, httpCode); 
	}
	
}
