package cip.callagent;

import app.StateId;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.snf.PresenceStatus;

/**
 * Handles pushed URIs of the form scheme:state in which the three letters after the
 * first ':' name the scheme (BLF or DCP), a number follows after one more character,
 * and the text after the last ':' names the state. The matching state is published
 * through the call agent and the request is acknowledged.
 */
class BlfPushListener implements UriListener {
	private final CallAgent 	callAgent;
	
	BlfPushListener(final CallAgent callAgent) {
		this.callAgent = callAgent;
	}
	
	public void requestUri(final String uri, final PendingRequest request) {
		// Example "blf:BLF:42:IDLE": first ':' at 3, scheme "BLF", the number is read from index 8
		// to the last ':' giving 42, and the state is "IDLE".
		final int uriStart = uri.indexOf(':');
		final String scheme = uri.substring(uriStart + 1, uriStart + 4);
		final int apDnStart = uriStart + 4;
		final int apDnEnd = uri.lastIndexOf(':');
		// Throws NumberFormatException if that span is not an integer, so nothing is published or
		// acknowledged.
		final int accessPointDn = Integer.parseInt(uri.substring(apDnStart + 1, apDnEnd));
		final String stateString = uri.substring(uri.lastIndexOf(':') + 1);
		// An unmatched scheme or state leaves this null, and the null state is still published.
		StateId state = null;

		if (scheme.equals("BLF")) {
			if (stateString.equals("BUSY")) {
				state = PresenceStatus.busyStatus;
			} else if (stateString.equals("UNKNOWN")) {
				state = PresenceStatus.unknownStatus;
			} else if (stateString.equals("IDLE")) {
				state = PresenceStatus.idleStatus;
			} else if (stateString.equals("ALERTING")) {
				state = PresenceStatus.expiredStatus;
			}
		} else if (scheme.equals("DCP")) {
			if (stateString.equals("BUSY")) {
				state = CallAgentConstants.DISABLED_STATE;
			} else if (stateString.equals("IDLE")) {
				state = CallAgentConstants.ENABLED_STATE;
			}
		}
		
    	// Publish information to any interested listeners
    	CallAgent.dialHandlerOf(callAgent).sendBulkUpdate(
    			accessPointDn,
    			accessPointDn,
    			"" + scheme + accessPointDn, 				// displayText
    			0,
    			0,
    			state,
    			0,
    			0,
    			21);
		
		// Acknowledge the request
		request.addEntry(uri, "SUCCESS", 0);
	}
	
	public void requestUriWithTimeout(String scheme, int unknownFlag, PendingRequest blfRequest) {
	} 
}
