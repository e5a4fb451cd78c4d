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
}
