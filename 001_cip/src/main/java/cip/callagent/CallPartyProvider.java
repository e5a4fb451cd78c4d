package cip.callagent;

/**
 * A CallPartyProvider is used to describe connections within a call.
 */
public interface CallPartyProvider {

	/**
	 * Returns the list of CallParty objects associated with the call.
	 */
	CallParty[] getParties();

}
