/*
 * Maps five Go4 buttons and five push URIs to five page contexts: services, settings, messages,
 * directories and information. onPreload creates and registers one SettingsPage per name; onLoad
 * subscribes to the input manager through a queued proxy whose sink calls back into this module,
 * opens one push entry per URI and enables the pages. handle, the Handler passed to each page,
 * stores or clears the matching context, and button events and URI requests act only on contexts
 * currently stored. onUnload tears everything down: listener, pages, push entries, push proxy,
 * registrations.
 */
package cip.go4.input;

import cip.app.Feature;
import app.KeyActionType;
import app.SelectableItem;
import cip.cfg.Configuration;
import cip.userio.InputManager;
import cip.input.userio.KeyState;
import cip.input.userio.UserIOSink;
import cip.input.userio.UserIOListener;
import cip.push.PendingRequest;
import cip.push.UriEntry;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.system.Handler;
import cip.system.Listener;
import cip.system.ModuleBase;
import cip.system.Resource;
import cip.system.SystemManager;

public final class Go4Manager extends ModuleBase implements UserIOListener,
		UriListener, Handler {
	private Listener inputListener;

	private UriListenerProxy pushQueue;

	/**
	 * Contexts are null until handle supplies them; every use checks for null first.
	 */
	private SelectableItem directoriesContext;

	private SelectableItem settingsContext;

	private SelectableItem servicesContext;

	private SelectableItem messagesContext;

	private SelectableItem infoContext;

	private UriEntry directoriesPush;

	private UriEntry servicesPush;

	private UriEntry messagesPush;

	private UriEntry infoPush;

	private UriEntry settingsPush;

	private Resource directoriesSetting;

	private Resource servicesSetting;

	private Resource messagesSetting;

	private Resource informationSetting;

	private Resource settingsSetting;

	static Class inputListenerClass;

	static Class inputManagerClass;

	protected boolean onPreload() {
		// Each page's name is the key that handle matches on; "information" feeds infoContext.
		settingsSetting = new SettingsPage("settings", false, this);
		servicesSetting = new SettingsPage("services", false, this);
		informationSetting = new SettingsPage("information", false, this);
		messagesSetting = new SettingsPage("messages", false, this);
		directoriesSetting = new SettingsPage("directories", false, this);

		SystemManager.registerItem(settingsSetting);
		SystemManager.registerItem(servicesSetting);
		SystemManager.registerItem(informationSetting);
		SystemManager.registerItem(messagesSetting);
		SystemManager.registerItem(directoriesSetting);

		return true;
	}

	protected boolean onLoad() {
		InputManager mgr = (InputManager) SystemManager
				.getService(InputManager.class)
				.getInterface(InputManager.class);

		// Events from the input manager pass through this proxy and its UserIOSink, which calls
		// this module's onButton methods.
		inputListener = (UserIOListener) getQueueManager().createProxy(
				new UserIOSink(this), UserIOListener.go4ButtonFactory);

		mgr.addListener(
				inputListener,
				UserIOListener.class);

		pushQueue = (UriListenerProxy) getQueueManager().createProxy(
				new UriListenerSink(this), UriListener.factory);

		// All five entries share pushQueue, so every push request arrives at requestUri with its
		// key as the URI.
		servicesPush = new UriEntry(pushQueue, "Key:Services", Configuration.get());
		settingsPush = new UriEntry(pushQueue, "Key:Settings", Configuration.get());
		messagesPush = new UriEntry(pushQueue, "Key:Messages", Configuration.get());
		directoriesPush = new UriEntry(pushQueue, "Key:Directories", Configuration.get());
		infoPush = new UriEntry(pushQueue, "Key:Info", Configuration.get());

		// Pages are enabled only after the listener and push entries exist.
		settingsSetting.setEnabled(true);
		servicesSetting.setEnabled(true);
		informationSetting.setEnabled(true);
		messagesSetting.setEnabled(true);
		directoriesSetting.setEnabled(true);

		return true;
	}

	protected void onUnload() {
		((InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class))
				.removeListener(
						inputListener,
						UserIOListener.class);
		// The listener is removed from the input manager before its proxy is destroyed.
		getQueueManager().destroyProxy(inputListener);

		settingsSetting.setEnabled(false);
		servicesSetting.setEnabled(false);
		informationSetting.setEnabled(false);
		messagesSetting.setEnabled(false);
		directoriesSetting.setEnabled(false);

		servicesPush.dispose();
		settingsPush.dispose();
		messagesPush.dispose();
		infoPush.dispose();
		directoriesPush.dispose();

		getQueueManager().destroyProxy(pushQueue);

		SystemManager.unregisterItem(settingsSetting);
		SystemManager.unregisterItem(servicesSetting);
		SystemManager.unregisterItem(informationSetting);
		SystemManager.unregisterItem(messagesSetting);
		SystemManager.unregisterItem(directoriesSetting);

		// Runs after all of this module's own cleanup.
		super.onUnload();
	}

	/**
	 * Button B drives settings, A services, C messages, D directories and E information; the key
	 * state becomes an invoke reason through toInvokeReason.
	 */
	public void onButtonB(KeyState ks) {
		if (settingsContext != null) settingsContext.invokeReason(Feature.getInvokeReason(toInvokeReason(ks)));
	}

	public void onButtonA(KeyState ks) {
		if (servicesContext != null) servicesContext.invokeReason(Feature.getInvokeReason(toInvokeReason(ks)));
	}

	public void onButtonD(KeyState ks) {
		if (directoriesContext != null) directoriesContext.invokeReason(Feature.getInvokeReason(toInvokeReason(ks)));
	}

	public void onButtonC(KeyState ks) {
		if (messagesContext != null) messagesContext.invokeReason(Feature.getInvokeReason(toInvokeReason(ks)));
	}

	public void onButtonE(KeyState ks) {
		if (infoContext != null) infoContext.invokeReason(Feature.getInvokeReason(toInvokeReason(ks)));
	}

	protected int getQueuePriority() {
		return 1;
	}

	/**
	 * Matches the owner's name against the five names from onPreload; an unknown name changes
	 * nothing, and a second call for the same name replaces the stored context.
	 */
	public void handle(SelectableItem ctx, Resource owner) {
		if (owner.getName().equals("directories")) {
			directoriesContext = ctx;
		} else if (owner.getName().equals("settings")) {
			settingsContext = ctx;
		} else if (owner.getName().equals("services")) {
			servicesContext = ctx;
		} else if (owner.getName().equals("messages")) {
			messagesContext = ctx;
		} else if (owner.getName().equals("information")) {
			infoContext = ctx;
		}
	}

	/**
	 * Clears the matching context so later buttons and URIs for that page do nothing.
	 */
	public void handle(Resource owner) {
		if (owner.getName().equals("directories")) {
			directoriesContext = null;
		} else if (owner.getName().equals("settings")) {
			settingsContext = null;
		} else if (owner.getName().equals("services")) {
			servicesContext = null;
		} else if (owner.getName().equals("messages")) {
			messagesContext = null;
		} else if (owner.getName().equals("information")) {
			infoContext = null;
		}
	}

	public void requestUriWithTimeout(String uri, int timeout,
			PendingRequest req) {
	}

	/**
	 * Unknown URIs and absent contexts invoke nothing, yet "Success" is always recorded; for
	 * example "Key:Info" with no info context still adds a Success entry for "Key:Info".
	 */
	public void requestUri(String uri, PendingRequest req) {
		if (uri.equals("Key:Services")) {
			if (servicesContext != null) servicesContext.invoke();
		} else if (uri.equals("Key:Settings")) {
			if (settingsContext != null) settingsContext.invoke();
		} else if (uri.equals("Key:Messages")) {
			if (messagesContext != null) messagesContext.invoke();
		} else if (uri.equals("Key:Directories")) {
			if (directoriesContext != null) directoriesContext.invoke();
		} else if (uri.equals("Key:Info")) {
			if (infoContext != null) infoContext.invoke();
		}

		req.addEntry(uri, "Success", 0);
	}

	/**
	 * NAV_KEY_FLAG, PRESSED, HELD and RELEASED map to FIRST through FOURTH in that order; any
	 * other state yields null.
	 */
	private KeyActionType toInvokeReason(KeyState ks) {
		KeyActionType reason = null;
		if (ks == KeyState.NAV_KEY_FLAG) {
			reason = KeyActionType.FIRST;
		} else if (ks == KeyState.PRESSED) {
			reason = KeyActionType.SECOND;
		} else if (ks == KeyState.HELD) {
			reason = KeyActionType.THIRD;
		} else if (ks == KeyState.RELEASED) {
			reason = KeyActionType.FOURTH;
		}

		return reason;
	}

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError carrying the same message.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfex) {
			throw new NoClassDefFoundError(cnfex.getMessage());
		}
	}
}
