/*
 * Declares a single lookup of the current call state.
 */
package cip.callui;

import cip.callagent.CallState;

public interface CallStateProvider
{
    CallState getCallState();
}
