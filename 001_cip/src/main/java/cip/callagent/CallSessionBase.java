/*
 * Package-private abstract contract for one call session, with no state of its own. Subclasses in
 * this package report the session's line, names, profile and queue manager, track the calls it
 * holds, connect calls and decide whether a call is allowed.
 */
package cip.callagent;

import cip.system.QueueManager;

abstract class CallSessionBase {

    abstract int getLineIndex();

    abstract int getLineCount();

    abstract String getName();

    abstract String getDisplayName();

    abstract CallFeatureListener2 getProfile();

    abstract QueueManager getSinkManager();

    abstract void addListener(CallKey call, CallAgentListener listener);

    abstract void addCall(CallKey call);

    abstract void removeCall(CallKey call);

    abstract void updateCall(CallKey call);

    abstract void connect(CallHandle handle, CallState state, boolean publish, CallPriority priority);

    abstract boolean isAllowed(CallHandle handle);
}
