package cip.callagent;

/**
 * Marker interface with no methods, so implementing it adds no obligations.
 */
interface CallEventListener
{
}//end CallEventListener
