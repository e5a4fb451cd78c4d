/*
 * Runs the call screen as a component application. setupViews builds one OverViewContainer over a
 * shared line model and a CallLineManager, adds sinks for feature and reservation messages, and
 * reserves the on-hook and off-hook switch items. tearDown undoes this in roughly reverse order.
 * Hook switch changes arrive in featureChanged and become actions on the view, and the focus
 * methods toggle modality, dynamic features and the keypad controller. views starts empty, so the
 * helpers that read views[0] cope with calls made before setup.
 */
package cip.callui;

import app.AppEventSender;
import app.ApplicationState;
import cip.app.Feature;
import app.FeatureListener;
import app.FeatureMessageSink;
import cip.app.FocusContext;
import cip.app.KeyEvent;
import app.ApplicationCallback;
import cip.callagent.CallFeature;
import cip.callagent.CallState;
import cip.callagent.CallAgentListener2;
import cip.callui.lines.CallLineManager;
import cip.callui.lines.LineContainer;
import cip.callui.lines.Clock;
import cip.callui.lines.HelpIndexTable;
import cip.callui.lines.OverViewContainer;
import cip.callui.lines.OverviewView;
import cip.comp.AbstractComponent;
import cip.comp.ComponentApplication;
import cip.comp.DataItem;
import cip.input.userio.InputHelper;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.MediaResource;
import cip.props.PropertyException;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.MessageSinkAdapter;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.ReservationNotifier;
import cip.system.Resource;
import cip.system.SystemManager;

public class CallUi extends ComponentApplication implements FeatureListener, ReservationListener {
	/**
	 * Empty until setupViews runs. sendEvent, getCallState and MessageSink test its length before
	 * touching element 0.
	 */
	protected OverViewContainer[] views = new OverViewContainer[0];

	private LineContainer callModel;

	private CallLineManager resourceManager;

	private final HelpIndexTable pollTimer = new HelpIndexTable();

	/**
	 * Reservation used to track the on-hook switch.
	 */
	private Reservation onHookSwitch;

	/**
	 * Reservation used to track the off-hook switch.
	 */
	private Reservation offHookSwitch;

	/**
	 * Observer/listener for notification state changes on the switch Resources.
	 */
	private ReservationNotifier hookListener;

	private AppEventSender exitHandler;

	private ApplicationCallback keypadController = null;

	private final MessageSink2 globalSink = new MessageSink(this);

	/**
	 * These Class objects are loaded by classForName on first use and then reused from these
	 * fields.
	 */
	static Class applicationCallbackClass;

	static Class callAgentListenerClass;

	static Class hookSwitchFeatureClass;

	protected final int getQueuePriority() {
		return 7;
	}

	protected final boolean getQueueResizable() {
		return false;
	}

	/**
	 * Returns false without forwarding when there is no view or no call is in progress;
	 * featureChanged then falls back to acting on the view directly.
	 */
	protected final boolean sendEvent(final int key, final Object item) {
		// The length test must come first. getCallState also checks the length and nulls, so a
		// missing view already yields CALL_NONE and returns false.
		if (views.length == 0 || getCallState().equals(CallState.CALL_NONE) || views[0] == null) {
			return false;
		}
		return views[0].sendHmvcEvent(key, item);
	}

	/**
	 * Registers the dial input mode property if it does not exist yet.
	 */
	protected final boolean onPreload() {
		if (!super.onPreload()) {
			return false;
		}
		// The property is added only when absent, so an existing property and its value are left
		// untouched.
		if (!SystemManager.getPropertyManager().propertyExists("device.system.modules.callui.dialinputmode")) {
			final InputModeProperty property = new InputModeProperty();
			try {
				SystemManager.getPropertyManager().addProperty(property, "device.system.modules.callui.dialinputmode", true);
			}
			catch (PropertyException e0) {
				// A failed add is only logged, at INFO level when that level is enabled, and
				// preloading carries on.
				if (CallUiLog.isLevelEnabled(LogLevel.INFO_LEVEL)) {
					CallUiLog.messageLogger.info(getClass().getName(), "?", "Failed to add property: device.system.modules.callui.dialinputmode");
				}
			}
		}
		// shouldStart is an overridable hook that returns true by default.
		return this.shouldStart();
	}

	/** The application's start (ComponentApplication's name for it). */
	protected boolean initComponents() {
		return setupViews();
	}

	protected final boolean setupViews() {
		CallUiLog.traceControl.register(CallUiLog.logEntry, CallUiLog.sink);
		// The line model and every overview container share this one DataItem.
		final DataItem dataItem = new DataItem("", false, 0, null);
		this.callModel = new LineContainer(RenderFactory.INSTANCE, dataItem);
		// Fetches the listener from the system service registry, using the cached class object
		// both as the service key and as the interface.
		final CallAgentListener2 callAgentListener = (CallAgentListener2) SystemManager.getService((CallUi.callAgentListenerClass == null) ? (CallUi.callAgentListenerClass = classForName("cip.callagent.CallAgentListener2")) : CallUi.callAgentListenerClass).getInterface((CallUi.callAgentListenerClass == null) ? (CallUi.callAgentListenerClass = classForName("cip.callagent.CallAgentListener2")) : CallUi.callAgentListenerClass);
		this.views = new OverViewContainer[1];
		// The manager lives on this application's queue manager. Inside the loop it is started
		// after each container is built and given its initial status.
		this.resourceManager = CallLineManager.createInstance(getQueueManager());
		for (int i = 0; i < this.views.length; ++i) {
			this.views[i] = new OverViewContainer(callAgentListener, this, this.callModel, RenderFactory.INSTANCE, dataItem, this.resourceManager);
			((OverviewView) this.views[i].getView()).updateStatus(true, "");
			this.resourceManager.start();
			this.views[i].onHide();
			final Clock model = (Clock) this.views[i].getModel();
		}
		// The feature sink is added before the switches are reserved; onExpired later acquires the
		// switch resources for this sink.
		this.exitHandler = (AppEventSender) getQueueManager().addSink(new FeatureMessageSink(this), FeatureListener.FAMILY);
		this.onHookSwitch = SystemManager.getItem("onhookswitch").reserve(this, 31);
		this.offHookSwitch = SystemManager.getItem("offhookswitch").reserve(this, 31);
		this.hookListener = (ReservationNotifier) getQueueManager().addSink(new MessageSinkAdapter(this), ReservationListener.MESSAGE_FAMILY);
		// The reservations are enabled only after the reservation message sink has been added.
		this.onHookSwitch.setEnabled(true);
		this.offHookSwitch.setEnabled(true);
		super.core = this.views[0];
		this.pollTimer.activate();
		this.keypadController = (ApplicationCallback) SystemManager.getService((CallUi.applicationCallbackClass == null) ? (CallUi.applicationCallbackClass = classForName("app.ApplicationCallback")) : CallUi.applicationCallbackClass).getInterface((CallUi.applicationCallbackClass == null) ? (CallUi.applicationCallbackClass = classForName("app.ApplicationCallback")) : CallUi.applicationCallbackClass);
		// When checkReady fails, the method returns false without raising the application.
		if (!this.checkReady()) {
			return false;
		}
		this.raise();
		return true;
	}

	protected final void tearDown() {
		// The onDispose hook runs first, while views, sinks and reservations still exist. Each
		// reservation is disabled before it is cancelled, and tracing is unregistered last.
		this.onDispose();
		this.pollTimer.deactivate();
		for (int i = 0; i < this.views.length; ++i) {
			this.views[i].removeChildren();
		}
		this.resourceManager.stop();
		this.onHookSwitch.setEnabled(false);
		this.offHookSwitch.setEnabled(false);
		this.onHookSwitch.cancel();
		this.offHookSwitch.cancel();
		this.getQueueManager().removeSink(this.exitHandler);
		this.getQueueManager().removeSink(this.hookListener);
		this.requestToShutdown();
		CallUiLog.traceControl.unregister(CallUiLog.logEntry);
	}

	public final MessageSink2 getGlobalSink(final MessageFamily messageFamily) {
		// Families are matched by ID. Only the feature family goes to the MessageSink that
		// forwards to the first view; all others go to the base class.
		if (messageFamily.getID() == FeatureListener.FAMILY.getID()) {
			return this.globalSink;
		}
		return super.getGlobalSink(messageFamily);
	}

	/**
	 * Dynamic features are switched on only for the focus request and switched off again right
	 * after it. The overview, dropped by loseFocusComplete while inactive, is registered again as
	 * setupViews does, which settles the pending focus request.
	 */
	protected final void onFocusLost(final FocusContext transferTarget) {
		// The call screen draws below the page window: what the application in front left shown there
		// goes (filled with the colour key, through which the screen below shows); a page put away
		// with its window hidden keeps its picture.
		if (cip.display.SkinResources.modeWindow.isShown()) {
			cip.display.SkinResources.modeWindow.getGraphics().fill(app.display.PaletteColor.transparent);
			cip.display.SkinResources.modeWindow.flush();
		}
		this.views[0].enableDynamicFeatures();
		this.views[0].requestFocus();
		if (this.views[0].focusedView == null) {
			((OverviewView) this.views[0].getView()).updateStatus(true, "");
		}
		this.views[0].disableDynamicFeatures();
		// The keypad controller stays off until dispatchLostFocus turns it on again.
		this.keypadController.setEnabled(false);
	}

	public final void releaseFocus(final FocusContext focusTransferTarget) {
		// Clears pending input and installs the keypad help indexes before the focus change runs.
		InputHelper.reset();
		this.prepareLoseFocus();
		this.onFocusLost(focusTransferTarget);
		// The application leaves modal mode only when focus ended up on the overview's own view.
		if (((AbstractComponent) this.views[0]).focusedView.equals(this.views[0].getView())) {
			this.setModal(false);
		}
	}

	protected final void dispatchLostFocus(final FocusContext fromTarget, final boolean b) {
		InputHelper.reset();
		// Runs the opposite steps to onFocusLost: the application becomes modal and gets the
		// keypad controller back. A true flag rebuilds the overview through onCreate instead of
		// calling loseFocus.
		this.setModal(true);
		this.views[0].enableDynamicFeatures();
		if (!b) {
			this.views[0].loseFocus();
		} else {
			this.views[0].onCreate();
		}
		this.keypadController.setEnabled(true);
	}

	public final void featureChanged(final Feature feature, final int n) {
		// Compares exact classes, so a subclass of HookSwitchFeature is ignored like any other
		// feature.
		if (feature.getClass() != ((CallUi.hookSwitchFeatureClass == null) ? (CallUi.hookSwitchFeatureClass = classForName("cip.mmgr.HookSwitchFeature")) : CallUi.hookSwitchFeatureClass)) {
			return;
		}
		final HookSwitchFeature hookSwitchFeature = (HookSwitchFeature) feature;
		// The feature's data names the switch, and any other value is ignored. Off-hook is first
		// offered to the overview as an event, and is performed on the view directly only when
		// sendEvent returns false, for example with no call in progress. On-hook always goes
		// straight to the view.
		if (((String) hookSwitchFeature.getData()).equals("offhookswitch")) {
			if (!this.sendEvent(3145762, CallFeature.OFFHOOK)) {
				this.views[0].getView().performAction(3145762, this, CallFeature.OFFHOOK);
			}
		} else if (((String) hookSwitchFeature.getData()).equals("onhookswitch")) {
			this.views[0].getView().performAction(3145762, this, CallFeature.ONHOOK);
		}
	}

	protected final void prepareLoseFocus() {
		// For example, KEY_0 gets 8000 and KEY_9 gets 8009, hash and star follow with 8010 and
		// 8011, and UP and DOWN share one index.
		this.getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(8000);
		this.getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(8001);
		this.getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(8002);
		this.getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(8003);
		this.getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(8004);
		this.getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(8005);
		this.getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(8006);
		this.getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(8007);
		this.getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(8008);
		this.getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(8009);
		this.getKeypadFeature(KeyEvent.KEY_HASH).setHelpIndex(8010);
		this.getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(8011);
		this.getNavigationFeature(ApplicationState.UP).setHelpIndex(8087);
		this.getNavigationFeature(ApplicationState.DOWN).setHelpIndex(8087);
		this.getNavigationFeature(ApplicationState.LEFT).setHelpIndex(8164);
		this.getNavigationFeature(ApplicationState.RIGHT).setHelpIndex(8165);
	}

	public final int getDefaultPriority() {
		return 8086;
	}

	/**
	 * The internal state is the softkey theme from RenderFactory.
	 */
	protected final Object createInternalState() {
		return RenderFactory.INSTANCE.getSurfaceResource();
	}

	public final int getDefaultFeatureCount() {
		// Reuses DisplayFactory's priority, which is 7.
		return DisplayFactory.INSTANCE.getPriority();
	}

	public final void onExpired(final Reservation reservation, final Resource resource) {
		// When a hook switch reservation expires, its resource is acquired for the feature message
		// sink. Any other resource goes to the base class.
		if (resource.getName().equals("onhookswitch") || resource.getName().equals("offhookswitch")) {
			((MediaResource) resource).acquire(this.exitHandler);
			return;
		}
		super.onExpired(reservation, resource);
	}

	public final void onStateChanged(final Reservation reservation, final Resource resource, final boolean b) {
		// For a hook switch, the resource is released and the same reservation is reset and
		// enabled again, so the switch stays tracked.
		if (resource.getName().equals("onhookswitch") || resource.getName().equals("offhookswitch")) {
			((MediaResource) resource).release();
			reservation.reset();
			reservation.setEnabled(true);
			return;
		}
		super.onStateChanged(reservation, resource, b);
	}

	/**
	 * Overridable hooks: by default nothing happens on minimize or dispose, and the start and
	 * readiness checks pass.
	 */
	protected void onMinimized(final FocusContext transferTarget) {
	}

	protected boolean shouldStart() {
		return true;
	}

	protected boolean checkReady() {
		return true;
	}

	protected void onDispose() {
	}

	protected final CallState getCallState() {
		if (this.views.length == 0 || this.views[0] == null) {
			return CallState.CALL_NONE;
		}
		return this.views[0].getCallState();
	}

	/**
	 * Rethrows a checked ClassNotFoundException as NoClassDefFoundError with the same message, so
	 * the inline lookups need no try block.
	 */
	static Class classForName(final String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e0) {
			throw new NoClassDefFoundError(e0.getMessage());
		}
	}
}
