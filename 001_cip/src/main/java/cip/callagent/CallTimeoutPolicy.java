package cip.callagent;

import cip.system.Marker;

/** 
 * CallTimeoutPolicy computes timeout values.
 */
public interface CallTimeoutPolicy extends Marker {
	/**
	 * Both methods take and return plain ints; units are left to implementations.
	 */
	public int computeTimeout(int currentValue);
	
	public int adjustTimeout(int currentValue, int elapsedTime, int totalTimeout);
}
// ----------------------------------------------------------------
