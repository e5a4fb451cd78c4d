package cip.callagent;

/**
 * A CallPartyProvider is used to describe connections within a call.
 */
public interface CallPartyProvider {

	/**
	 * Returns the parties associated with the call, each as its (name, number) pair.
	 */
	StringPair[] getParties();

}
