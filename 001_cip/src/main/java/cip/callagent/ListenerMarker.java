package cip.callagent;

/**
 *	Empty marker interface.
 */
interface ListenerMarker
{
}
