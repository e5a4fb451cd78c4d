package cip.callagent;

/**
 *	Empty marker interface.
 */
interface CallAgentMarker2
{
}
