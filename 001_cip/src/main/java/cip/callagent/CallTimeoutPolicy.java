package cip.callagent;

import cip.system.Marker;

/** 
 * CallTimeoutPolicy takes ringer requests: the ringer plays the queued request of highest rank.
 */
public interface CallTimeoutPolicy extends Marker {
	/**
	 * Each returns -1 when the request is not taken, otherwise 0.
	 */
	public int removeRequest(int ringerId);
	
	public int requestRing(int ringerId, int alertingFlag, int renderStatus);
}
// ----------------------------------------------------------------
