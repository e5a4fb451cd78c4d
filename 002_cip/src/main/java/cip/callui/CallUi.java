package cip.callui;

import cip.app.Feature;
import cip.app.FeatureListener;
import cip.app.FocusContext;
import cip.app.KeyEvent;
import cip.app.KeypadHandler;
import cip.app.NavigationKey;
import cip.app.ReleaseListener;
import cip.app.an;
import cip.callagent.CallFeature;
import cip.callagent.CallState;
import cip.callagent.cc;
import cip.callui.AnimatedActiveCallView;
import cip.callui.features.CallFeatureManager;
import cip.callui.features.CallOverviewView;
import cip.callui.features.CallView;
import cip.callui.features.DesktopView;
import cip.callui.features.StateMapping;
import cip.comp.BaseComponent;
import cip.comp.ComponentApplication;
import cip.comp.ComponentFeature;
import cip.userio.Focus;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.MediaResource;
import cip.props.PropertyException;
import cip.system.ApplicationListener;
import cip.system.ManagedResource;
import cip.system.MessageKey;
import cip.system.MessageSink;
import cip.system.PromptElement;
import cip.system.SwitchFeature;
import cip.system.SwitchListener;
import cip.system.SystemManager;

// CallUI
public class CallUi
extends ComponentApplication implements FeatureListener, ApplicationListener
	{
	
	// Queue size is hard-coded to 7
	
	protected final int getQueueCapacity()
		{
		return 7;
		}
	
	// ==================================================================================
	// Instance members
	// ==================================================================================
	
	protected AnimatedActiveCallView[] views = new AnimatedActiveCallView[0];
	/**
	 * Passed to every view built in shouldLoad, so all views share one input controller.
	 */
	private DesktopView inputController;
	/**
	 * Set in shouldLoad and passed to each view; it is started there and stopped in
	 * releaseResources.
	 */
	private CallFeatureManager dialHistory;
	private final StateMapping callStateTracker = new StateMapping();
	private PromptElement onHookSwitch;
	private PromptElement offHookSwitch;
	private SwitchFeature switchFeature;
	private KeypadHandler keypadHandler;
	/**
	 * Stays null until shouldLoad looks it up, so prepareFor and applyFocus rely on shouldLoad
	 * having run first.
	 */
	private an displayController = null;
	
	protected final boolean isQueueEnabled()
		{
		return false;
		}
	
	// ==================================================================================
	// Other methods
	// ==================================================================================
	
	protected final boolean onPreload()
		{
		// Preloading stops here if the superclass preload fails, and the property step is skipped.
		if (!super.onPreload())
			return false;
		
		// Need to add this property to the system
		
		String str = "device.system.modules.callui.dialinputmode";
		
		// The input-mode property is added only when it is absent, so a repeated preload does not
		// add it twice.
		if (!SystemManager.getPropertyManager().propertyExists(str))
			{
			InputModeProperty dialinputmode = new InputModeProperty();
			
			try
				{
				SystemManager.getPropertyManager().addProperty(dialinputmode, str, true);
				}
			catch (PropertyException e)
				{
				// A failed add is only logged, and preloading still goes on to the result below.
				if (Diagnostics.isLoggable(LogLevel.WARNING))
					Diagnostics.logger.warn(getClass().getName(), "?", "Failed to add property: " + str);
				}
			}
		
		// The result comes from the overridable isPreloadEnabled, which returns true in this
		// class.
		return isPreloadEnabled();
		}
	
	protected final boolean shouldLoad()
		{
		Diagnostics.tracer.enter(Diagnostics.ENTRY, Diagnostics.EXIT);
		
		// This one empty, disabled feature is shared by the input controller and every view.
		ComponentFeature feature = new ComponentFeature("", false, 0, null);
		
		// Create
		
		inputController = new DesktopView(DefaultPushHandler.INSTANCE, feature);
		
		// The class is looked up once and then cached in a static field; classForName turns a
		// missing class into NoClassDefFoundError.
		cc agent = (cc) SystemManager.getComponent(callAgentClass == null ? (callAgentClass = classForName("cip.callagent.cc")) : callAgentClass).getInterface(callAgentClass == null ? (callAgentClass = classForName("cip.callagent.cc")) : callAgentClass);
		
		views = new AnimatedActiveCallView[1];
		dialHistory = CallFeatureManager.acquire(getQueueManager());
		
		// Create a view for each line
		
		for (int index = 0; index < views.length; index++)
			{
			// Each view gets the call agent, this application as its owner, and the shared
			// controller, feature and manager.
			views[index] = new AnimatedActiveCallView(agent, this, inputController, DefaultPushHandler.INSTANCE, feature, dialHistory);
			
			// Make the view visible
			((CallView) views[index].getView()).setVisible(true, "");
			
			// Make the manager ready for call notification
			
			dialHistory.start();
			
			// Initialize the view
			
			views[index].initialize();
			CallOverviewView view = (CallOverviewView) views[index].getModel();
			}
		
		// Register key listener
		
		keypadHandler = (KeypadHandler) getQueueManager().register(new ReleaseListener(this), FeatureListener.KEY);
		
		// Set up the resources
		
		onHookSwitch = SystemManager.getResource("onhookswitch").request(this, 31);
		// Both switch resources are requested by this application and are enabled only after the
		// switch listener is registered.
		offHookSwitch = SystemManager.getResource("offhookswitch").request(this, 31);
		switchFeature = (SwitchFeature) getQueueManager().register(new SwitchListener(this), ApplicationListener.KEY);
		onHookSwitch.setEnabled(true);
		offHookSwitch.setEnabled(true);
		
		super.mainComponent = views[0];
		
		// Set up
		
		callStateTracker.mapEventsToStates();
		
		// Cached the same way as the call-agent lookup above.
		displayController = (an) SystemManager.getComponent(executeItemClass == null ? (executeItemClass = classForName("cip.app.an")) : executeItemClass).getInterface(executeItemClass == null ? (executeItemClass = classForName("cip.app.an")) : executeItemClass);
		
		// When isReadyToRaise returns false, the method reports failure without raising, and the
		// listeners and resources set up above stay registered.
		if (!isReadyToRaise())
			return false;
		else
			{
			raise();
			
			return true;
			}
		}
	
	/**
	* Remove state from the callStateTracker and call terminate
	* on the views
	*/
	
	protected final void releaseResources()
		{
		// The overridable hook runs before any view is terminated or any resource is released.
		releaseResources2();
		
		callStateTracker.registerStates();
		
		for (int index = 0; index < views.length; index++)
			views[index].terminate();
		
		// Removed all notification from the manager
		
		dialHistory.stop();
		
		// Release resources and listeners
		
		onHookSwitch.setEnabled(false);
		// Each switch resource is disabled before it is released, and both listeners are
		// unregistered before shutdown is requested.
		offHookSwitch.setEnabled(false);
		onHookSwitch.release();
		offHookSwitch.release();
		getQueueManager().unregister(keypadHandler);
		getQueueManager().unregister(switchFeature);
		
		// Shutdown is requested only after every view, manager, resource and listener has been
		// shut down.
		requestToShutdown();
		
		Diagnostics.tracer.exit(Diagnostics.ENTRY);
		}
	
	public final MessageSink createFeature(MessageKey key)
		{
		// Requests whose key ID matches FeatureListener.KEY receive the hook-switch handler
		// created at construction; all other keys go to the superclass.
		if (key.getID() == FeatureListener.KEY.getID())
			return hookSwitchListener;
		else
			return super.createFeature(key);
		}
	
	protected final void prepareFor(FocusContext context)
		{
		// Stopping and then starting restarts the animation, and the view is redrawn before the
		// idle-phone display is turned off.
		views[0].stopAnimation();
		views[0].startAnimation();
		views[0].refresh();
		displayController.setIdlePhoneEnabled(false);
		}
	
	public final void gotFocus(FocusContext context)
		{
		// Focus is cleared and the keypad help indexes are reset before the view is prepared.
		Focus.clear();
		prepareState();
		prepareFor(context);
		
		// The idle phone is disabled on this application as well only when the view's field is the
		// same object that getView returns.
		if (((BaseComponent) views[0]).view.equals(views[0].getView()))
			setIdlePhoneEnabled(false);
		}
	
	/**
	 * This is the reverse of prepareFor: the idle phone is enabled here and on the display
	 * controller, and the animation is stopped.
	 */
	protected final void applyFocus(FocusContext context, boolean recipientTerminating)
		{
		Focus.clear();
		setIdlePhoneEnabled(true);
		views[0].stopAnimation();
		
		// When the recipient is not terminating, the dial pad is shown; otherwise the default
		// screen is shown.
		if (!recipientTerminating)
			views[0].showDialPad();
		else
			views[0].showDefault();
		
		displayController.setIdlePhoneEnabled(true);
		}
	
	public final void featureInvoked(Feature handle, int event)
		{
		// The class is compared exactly rather than with instanceof, so only HookSwitchFeature
		// itself is handled and other features are ignored.
		if (handle.getClass() == (hookSwitchFeatureClass == null ? (hookSwitchFeatureClass = classForName("cip.mmgr.HookSwitchFeature")) : hookSwitchFeatureClass))
			{
			Feature feature = (HookSwitchFeature) handle;
			
			if (((String) feature.getData()).equals("offhookswitch"))
				{
				// Send OFFHOOK
				
				boolean result = sendEventToView(3145762, CallFeature.OFFHOOK);
				
				if (!result)
					views[0].getView().performAction(3145762, this, CallFeature.OFFHOOK);
				}
			else if (((String) feature.getData()).equals("onhookswitch"))
				views[0].getView().performAction(3145762, this, CallFeature.ONHOOK); // Send ONHOOK
			}
		}
	
	protected final void prepareState()
		{
		// Help indexes
		
		getKeypadFeature(KeyEvent.NUMBER_0).setHelpIndex(8000);
		// Keys 0 to 9 get help indexes 8000 to 8009, star gets 8010 and hash gets 8011. NAV_1 and
		// NAV_2 share 8087.
		getKeypadFeature(KeyEvent.NUMBER_1).setHelpIndex(8001);
		getKeypadFeature(KeyEvent.NUMBER_2).setHelpIndex(8002);
		getKeypadFeature(KeyEvent.NUMBER_3).setHelpIndex(8003);
		getKeypadFeature(KeyEvent.NUMBER_4).setHelpIndex(8004);
		getKeypadFeature(KeyEvent.NUMBER_5).setHelpIndex(8005);
		getKeypadFeature(KeyEvent.NUMBER_6).setHelpIndex(8006);
		getKeypadFeature(KeyEvent.NUMBER_7).setHelpIndex(8007);
		getKeypadFeature(KeyEvent.NUMBER_8).setHelpIndex(8008);
		getKeypadFeature(KeyEvent.NUMBER_9).setHelpIndex(8009);
		getKeypadFeature(KeyEvent.STAR).setHelpIndex(8010);
		getKeypadFeature(KeyEvent.HASH).setHelpIndex(8011);
		getNavigationFeature(NavigationKey.NAV_1).setHelpIndex(8087);
		getNavigationFeature(NavigationKey.NAV_2).setHelpIndex(8087);
		getNavigationFeature(NavigationKey.NAV_3).setHelpIndex(8164);
		getNavigationFeature(NavigationKey.NAV_4).setHelpIndex(8165);
		}
	
	public final int getDefaultPriority()
		{
		return 8086;
		}
	
	protected final Object createInternalState()
		{
		// The state comes from the shared DefaultPushHandler instance, the same handler passed to
		// the views.
		return DefaultPushHandler.INSTANCE.createState();
		}
	
	public final int getDefaultFeatureCount()
		{
		return FeatureCounter.FEATURE_COUNT.count();
		}
	
	public final void onItemDeactivated(PromptElement element, ManagedResource resource)
		{
		// For either hook-switch resource, the keypad handler is attached to it when it is
		// deactivated; other resources get the superclass handling.
		if (resource.name().equals("onhookswitch") || resource.name().equals("offhookswitch"))
			{
			MediaResource tone = (MediaResource) resource;
			
			tone.attach(keypadHandler);
			}
		else
			super.onItemDeactivated(element, resource);
		}
	
	public final void onItemChanged(PromptElement element, ManagedResource resource, boolean tone2)
		{
		if (resource.name().equals("onhookswitch") || resource.name().equals("offhookswitch"))
			{
			MediaResource tone = (MediaResource) resource;
			
			// The resource is stopped and its element is reset and enabled again, so the switch
			// stays available after a change.
			tone.stop();
			element.reset();
			element.setEnabled(true);
			}
		else
			super.onItemChanged(element, resource, tone2);
		}
	
	/**
	 * These three hooks are not final, so subclasses can change preload, raising and release
	 * behaviour.
	 */
	protected boolean isPreloadEnabled()
		{
		return true;
		}
	
	protected boolean isReadyToRaise()
		{
		return true;
		}
	
	protected void releaseResources2()
		{
		}
	
	/**
	 * Routing needs a view at index 0 whose state is not INACTIVE; otherwise it returns false,
	 * which the off-hook path treats as the signal to act on the view directly.
	 */
	protected final boolean sendEventToView(int index, Object event)
		{
		// Always give the event to line 0
		
		if (!(views.length == 0 || getCallState().equals(CallState.INACTIVE) || views[0] == null))
			return views[0].sendHmvcEvent(index, event);
		else
			return false;
		}
	
	/**
	 * With no views, or a null views[0], the result is INACTIVE, so sendEventToView can call this
	 * before its own null check.
	 */
	protected final CallState getCallState()
		{
		// Always return line 0 state
		
		if (views.length == 0 || views[0] == null)
			return CallState.INACTIVE;
		else
			return views[0].getState();
		}
	
	protected void onMinimized(FocusContext context)
		{
		}
	
	/**
	 * Created with the instance and handed out by createFeature for FeatureListener.KEY requests.
	 */
	private final MessageSink hookSwitchListener = new HookSwitchHandler(this);
	
	/**
	 * Class caches, each filled the first time classForName resolves its name.
	 */
	static Class executeItemClass;
	static Class callAgentClass;
	static Class hookSwitchFeatureClass;
	
	static Class classForName(String name)
		{
		try
			{
			return Class.forName(name);
			}
		catch (java.lang.ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}

	} // End of CallUI
