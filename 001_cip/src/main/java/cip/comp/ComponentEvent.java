/*
 * Immutable carrier of an event type, a feature array and a listener; the array is kept as passed,
 * not copied.
 */
package cip.comp;

import app.ApplicationMessageListener;
import cip.app.Feature;

class ComponentEvent {

    public final int eventType;

    public final Feature features[];

    public final ApplicationMessageListener data;

    public ComponentEvent(int i, Feature feature[], ApplicationMessageListener ApplicationMessageListener) {
        features = feature;
        eventType = i;
        data = ApplicationMessageListener;
    }
}
