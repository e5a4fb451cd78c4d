package cip.push;

import cip.logger.LogLevel;
import ipphone.xml.XmlDocumentBase;
import ipphone.xml.XmlObjectBase;

/** This class keeps track of pending requests and offers methods to add push entries,
 * or results. This class will send out the document.
 */
public class PendingRequest 
{
	private PushRequest request;
	private boolean done = false;
	/**
	 * addItemResult finishes the request once completedCount reaches this value. With 0, the first
	 * result finishes it.
	 */
	private int expectedCount;
	private int completedCount = 0;
	
    /** Creates a new pending request that keeps track of the URI, and XMLDocument
     * by placing it in a push request.
     * @param request object of the request to track.
     * @param expectedCount the amount of URI's that need to be tracked.
     */
	public PendingRequest( PushRequest request, int expectedCount ) 
	{
		this.request = request;
		this.expectedCount = expectedCount;
		done = false;
	}
	
    /** Gives the status of a request.
     * @return true if done. False if still in progress.
     */
	public boolean isDone() 
	{
		return done;
	}

    /** Removes the request from the pending group, marks it complete and notifies its callback. **/
	private void finish( int state ) 
	{
        // Removed first, so a timer that fires later finds the request gone and does not time it
        // out.
        PushService.removePending( this );
		// The caller passes the final state; sendBody passes its own, the other paths pass 3.
		request.setState( state );
		if( request.getCallback() != null ) {
			request.getCallback().onComplete( request );
		}
		// Set after the callback, so isDone is still false while onComplete runs.
		done = true;
	}

    /** Sends out a completed request.
     * @param document the XMLDocument containing the request information.
     */
	public void sendDocument( XmlObjectBase document ) 
	{
		sendDocumentWithCode( document, 0 );
	}

    /** Sends out a completed request.
     * @param document the XMLDocument containing the request information.
     * @param err the error code to send.
     */
	public void sendDocumentWithCode( XmlObjectBase document, int err ) 
	{
		request.getResponse().setXmlDocument( document );
		request.setCode( err );
		finish( 3 );
	}

    /** Sends out a completed request.
     * @param xmlBody the XMLDocument containing the request information.
     * @param state an int representing the request state.
     * @param err the error code.
     */
	public void sendBody( XmlDocumentBase xmlBody, int state, int err ) 
	{
		request.getResponse().setXmlBody( xmlBody );
		request.setCode( err );
		request.setState( state );
		finish( state );
	}
	
    /** Adds a result to the list of individual entry results.
     * @param uri URI associated with the individual result.
     * @param data results to be added.
     * @param error err that the request encountered.
     */
	public void addItemResult( String uri, String data, int error ) 
	{
		// The entry index is the count before the increment, so the first result is 0 and the
		// second is 1.
		request.getResponse().addEntry( completedCount++, uri, data, String.valueOf( error ) );			
		
		// Uses >=, so any result that arrives after the count is reached runs finish again.
		if (completedCount >= expectedCount) {
			finish( 3 );
		}
	}   

    /** Handles a timeout request. Adds a result that states a timeout occured. **/
    protected void timeOut() {
        // Fills only the slots still missing. For example, with expected 3 and completed 1,
        // indexes 1 and 2 get code 5, and the last one finishes the request.
        for (int index = completedCount; index < expectedCount; ++index){
            
        	if (PushLog.isEnabled(LogLevel.DEBUG))
        	{
        		PushLog.log.debug( this.getClass().getName(), "?", "Timed out: " + index);
        	}
        		
            /** Add a result, but with an error code. */
            addItemResult("URI: " + index," Timed out", 5);
        }
    }
}
