package cip.callagent;

import cip.system.Marker;

/**
 * Marker interface that exposes the status and ringer handlers and accepts a user handler.
 */
public interface CallAgentHandlers extends Marker {
    CallControlListener getStatusHandler();

    CallAgentControl getRingerHandler();

    void setUserHandler(CallEventListener activity);

    MediaControl getMediaControl();
}
