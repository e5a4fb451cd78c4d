/*
 * An empty package-private marker interface: it declares no members.
 */
package cip.callagent;

interface CallAgentMarker {
}

// ---------------------------------------------------------
