/*
 * Wires an abstract component application into three queued proxies whose sinks all deliver into
 * one shared CallbackProxy: a reservation listener, a feature listener and a push URI listener.
 * initComponents builds the proxies, reserves the system item named by getAppName if one exists,
 * attaches the feature proxy to the main context and registers a push entry under getPushKey, then
 * hands over to startSubclass. tearDown undoes this and ends with cleanUpSubclass and a shutdown
 * request, while the focus callbacks drive core and switch the active state.
 */
package cip.go4.input;

import app.AppEventSender;
import cip.app.FocusContext;
import app.ApplicationStatus2;
import cip.app.Feature;
import app.FeatureListener;
import app.FeatureMessageSink;
import app.SelectableItem;
import cip.comp.ComponentApplication;
import cip.push.UriEntry;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.system.MessageSinkAdapter;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.ReservationNotifier;
import cip.system.Resource;
import cip.system.SystemManager;

public abstract class Go4Application extends ComponentApplication {
	/**
	 * Single callback target shared by all three proxies' sinks, so every queued reservation,
	 * feature and push message reaches it.
	 */
	private final CallbackProxy callbackProxy = new CallbackProxy(this, null);

	private Reservation screenControl;

	private ReservationNotifier inputQueue;

	private AppEventSender appQueue;

	private UriListenerProxy pushQueue;

	private UriEntry pushHandler;

	protected OverviewPage contextHolder;

	protected FormPage buttonListener;

	protected boolean initComponents() {
		inputQueue = (ReservationNotifier) getQueueManager().createProxy(
				new MessageSinkAdapter(callbackProxy),
				ReservationListener.family);

		Resource r = SystemManager.getItem(getAppName());
		// With no item registered under the app name, screenControl stays null and tearDown skips
		// its release.
		if (r != null) {
			screenControl = r.reserve(inputQueue, 15);
			screenControl.setFlag(true);
		}

		appQueue = (AppEventSender) getQueueManager().createProxy(
				new FeatureMessageSink(callbackProxy),
				FeatureListener.FAMILY);

		SelectableItem context = createMainContext();
		if (context != null) {
			context.setListener(appQueue);
		}

		pushQueue = (UriListenerProxy) getQueueManager().createProxy(
				new UriListenerSink(callbackProxy), UriListener.factory);

		pushHandler = new UriEntry(pushQueue, getPushKey());

		// Runs last so the subclass starts with every queue and the push entry in place; its
		// result is the result of initialization.
		return startSubclass();
	}

	protected void tearDown() {
		getQueueManager().release(appQueue);
		getQueueManager().release(pushQueue);
		getQueueManager().release(inputQueue);

		if (screenControl != null) {
			screenControl.detachAndRelease();
		}

		// Disposed without a null check, so tearDown expects initComponents to have run first.
		pushHandler.dispose();

		if (core != null) {
			core.release();
		}

		cleanUpSubclass();
		requestToShutdown();
	}

	protected void onFocusLost(FocusContext handle) {
		core.refreshDynamicFeatures();
		core.requestFocus();

		// Activation happens only once; an application that is already active just refreshes and
		// takes focus.
		if (!isActive()) {
			// Restore the context before activating when auto-open is set
			if (contextHolder.isAutoOpen()) {
				contextHolder.restoreMe();
			}
			setActive(true, ApplicationStatus2.active);
		}
	}

	protected void dispatchLostFocus(FocusContext handle, boolean push) {
		core.refreshDynamicFeatures();

		if (push) {
			// The page's window is hidden while its view is still there: releasing the page
			// drops the view.
			core.hide();

			contextHolder.clearSuspended();

			buttonListener.notifyViewClosed();

			// A push loss hides the view and deactivates; any other loss only lets core lose
			// focus.
			setActive(false, focusRequester);
		} else {
			core.loseFocus();
		}
	}

	protected void onMinimized(FocusContext handle) {
		core.onHide();
	}

	protected boolean getQueueResizable() {
		return true;
	}

	protected abstract boolean startSubclass();

	protected abstract void cleanUpSubclass();

	protected abstract String getAppName();

	protected abstract SelectableItem createMainContext();

	protected abstract String getPushKey();

	protected abstract void handleReason(Feature reason);
}
