/*
 * Marker interface that exposes the call agent's handlers. Its three default methods are
 * alternative names that delegate directly to the two getters and the setter.
 */
package cip.callagent;

import cip.system.Marker;

public interface CallAgentHandlers extends Marker {
    CallControlListener getStatusHandler();

    CallAgentControl getRingerHandler();

    void setUserHandler(CallEventListener activity);

    MediaControl getMediaControl();

    // The names the SCCP call control uses for these.

    default CallControlListener getEventSource() {
        return getStatusHandler();
    }

    default CallAgentControl getCallAgent() {
        return getRingerHandler();
    }

    default void addListener(CallEventListener activity) {
        setUserHandler(activity);
    }
}
