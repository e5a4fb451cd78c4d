/*
 * A single shared object which, once started with a QueueManager, routes changes of the
 * call-features property and AppEnable:/AppDisable: URI events through queued proxies to one
 * CallAgentPropertyListener. Start also seeds the registry's enabled flag, and stop undoes the
 * subscriptions. Both calls are guarded by registered, so a repeated call does nothing and stop
 * before start is a no-op.
 */
package cip.callagent;

import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.push.UriEntry;
import cip.push.UriListener;
import cip.push.UriListenerSink;
import cip.system.Proxy;
import cip.system.QueueManager;
import cip.system.SystemManager;

final class CallFeatureManager {
 
	private static CallFeatureManager instance = new CallFeatureManager();

	static final int DEFAULT_INDEX = 0;

	private QueueManager registry;
	private Proxy propertySubscription;
	private Proxy enableSubscription;
	private UriEntry appEnableNotifier;
	private UriEntry appDisableNotifier;
	private boolean registered = false;

	private CallFeatureManager() {
	}
	 
	static CallFeatureManager getInstance() {
		return instance;
	}
	 
	void start(QueueManager systemManager) {
		if (!registered) {
			registered = true;
			registry = systemManager;
			CallAgentPropertyListener eventHandler = new CallAgentPropertyListener(this, null);
			propertySubscription = registry.createProxy(new IPropertyListener$Dispatcher(eventHandler), IPropertyListener.FAMILY);
			enableSubscription = registry.createProxy(new UriListenerSink(eventHandler), UriListener.factory);
			appEnableNotifier = new UriEntry((UriListener)enableSubscription, "AppEnable:");
			appDisableNotifier = new UriEntry((UriListener)enableSubscription, "AppDisable:");
			final CallFeaturesProperty callProperty = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
			callProperty.addListener((IPropertyListener)propertySubscription);
			// Seeds slot 0 of the registry with the property's current value, so the enabled state
			// is set before any change arrives.
			CallStateRegistry.getInstance().setEnabled(DEFAULT_INDEX, callProperty.getValue());
		}
	}
	 
	void stop() {
		if (registered) {
			registered = false;
			registry.release(propertySubscription);
			registry.release(enableSubscription);
			// The check means a property that no longer exists at shutdown is not looked up.
			if (SystemManager.getPropertyManager().propertyExists("device.callagent.callfeaturesenabled")) {
				SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled").removeListener((IPropertyListener)propertySubscription);
			}
			appEnableNotifier.dispose();
			appDisableNotifier.dispose();
		}
	}
}
