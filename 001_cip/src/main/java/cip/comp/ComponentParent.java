package cip.comp;

import cip.system.QueueManager;

/**
 * The host of a component (its view), under the name the 002 toolkit calls it (the 001 name is
 * ComponentHost).
 */
public interface ComponentParent extends ComponentHost {

    /** As getSystemManager. */
    public default QueueManager getQueueManager() {
        return getSystemManager();
    }
}
