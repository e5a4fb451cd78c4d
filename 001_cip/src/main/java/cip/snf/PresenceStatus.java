/*
 * Holds the presence states that are sent to subscription callbacks, as StateId constants. The
 * private constructor keeps the class from being instantiated.
 */
package cip.snf;

import app.StateId;

public class PresenceStatus {

    public static final StateId unknownStatus = StateId.create();
    public static final StateId idleStatus = StateId.create();
    public static final StateId busyStatus = StateId.create();
    public static final StateId dndStatus = StateId.create();
    public static final StateId expiredStatus = StateId.create();

    private PresenceStatus() {
    }

}
