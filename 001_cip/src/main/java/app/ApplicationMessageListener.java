package app;

import cip.app.Feature;

/**
 * Listener for messages delivered to applications.
 * @see ApplicationHandle
 */
// ################################################################
//---------------------------------------------------------
public interface ApplicationMessageListener
	extends cip.system.Listener 
{ 
    /**
     * This is the single method that is sent to the listener by using the framework.
     * <p><code>messageUrl</code> Used to identify the message.</p>
     * <p><code>id</code> The ID of the message.</p>
     * <p><code>priority</code></p>
     * <p><code>flashEnvelope</code></p>
     * <p><code>features</code> The array of features associated with the message.</p>
     */
    public void messageReceived(
		String messageUrl,
		int id,
		int priority,
		int flashEnvelope,
		Feature[] features);

    /**
     * Reports an application's mode: its title, the event, the number of features, the number of
     * entries shown and the features; delivered as messageReceived.
     */
    public default void showMode(String title, int eventType, int featureCount, int entryCount,
        Feature[] features) {
        messageReceived(title, eventType, featureCount, entryCount, features);
    }

    /** As messageReceived. */
    public default void onMessage(String messageUrl, int id, int priority, int flashEnvelope,
        Feature[] features) {
        messageReceived(messageUrl, id, priority, flashEnvelope, features);
    }
}
