/*
 * Base view between a Control and a controller: it drives the control through open, close, pause,
 * resume and dispose, and reports each step to the model and the parent view through the
 * controller as integer action codes. performAction maps an incoming code to one of these methods,
 * or to handleCustomAction for unknown codes. Feature input arriving as an Event is split off in
 * inputEvent and handed to a new FeatureRouter, which calls back handleFeature, handleNavigation
 * or the feature listener. The controller and the application handle must be set before use, since
 * most methods call them unchecked.
 */
package cip.comp;

import cip.util.Condition;
import app.ApplicationMessageListener;
import app.ApplicationState;
import cip.app.Feature;
import app.FeatureListener;
import cip.app.KeyEvent;
import app.ApplicationNode;
import app.ApplicationItem;
import cip.logger.LogLevel;
import cip.system.Event;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.QueueManager;

public abstract class ComponentView implements ComponentParent, ModelProvider
{

	/**
	 * Set by open and cleared by close and dispose; pauseView, resumeView and Component.onShow
	 * branch on it.
	 */
	protected boolean active = false;
	protected ComponentHandle applicationProxy;

	protected FeatureListener featureListener = null;
	/**
	 * Last listener given through update; receiveFeatureEvents(true) copies it back, so a listener
	 * set with setFeatureListener is replaced when feature events are enabled again.
	 */
	private FeatureListener pendingFeatureListener = null;
	private boolean featureEventsEnabled = true;

	/**
	 * Starts as the shared NullControl when none is given and becomes null after dispose, so any
	 * later call that reaches it throws NullPointerException.
	 */
	public Control control;

	/**
	 * Toggled by actions 2097195 and 2097196; while set and isOpen is true, key presses and
	 * releases go to the model instead of the control and repeats are dropped.
	 */
	private boolean deferEvents = false;
	protected boolean keypadEventsEnabled = true;
	protected boolean navigationEventsEnabled = true;

	/**
	 * Raised by activate before open so that open skips its retained-view step.
	 */
	protected boolean opening = false;

	/**
	 * Null until initialize, so before that refresh sends null and notifyStateChanged never
	 * matches a name.
	 */
	private String componentName;
	private boolean disposeAll = true;
	protected ComponentController controller;

	// Lazily resolved feature classes, used by FeatureRouter
	static Class keypadFeatureClass;
	static Class navigationFeatureClass;

	public ComponentView()
	{
		this(NullControl.INSTANCE);
	}

	public ComponentView(Control control)
	{
		this.control = control;
		control.setHost(this);
		receiveKeypadEvents(true);
		receiveNavigationEvents(true);
	}

	public final void setDisposeAll(boolean disposeAll)
	{
		this.disposeAll = disposeAll;
	}
	
	/**
	 * Reached through action 1048583; value must be a FeatureListenerProvider or the cast throws.
	 * The listener is always kept as pending but only takes effect while feature events are
	 * enabled.
	 */
	private final void update(Object value)
	{
		pendingFeatureListener = ((FeatureListenerProvider)value).getFeatureListener();
		if(featureEventsEnabled)
			featureListener = pendingFeatureListener;
	}

	public final void notifyParent(int action, Object target, Object parameter)
	{
		controller.notifyParentView(action, target, parameter);
	}

	protected final void setFeatureListener(FeatureListener listener)
	{
		featureListener = listener;
	}

	public final void receiveNavigationEvents(boolean receive)
	{
		navigationEventsEnabled = receive;
	}

	public final void receiveKeypadEvents(boolean receive)
	{
		keypadEventsEnabled = receive;
	}

	public final void receiveFeatureEvents(boolean receive)
	{
		featureEventsEnabled = receive;
		if(featureEventsEnabled)
			featureListener = pendingFeatureListener;
		else
			featureListener = null;
	}

	/**
	 * parameter must be an Event; a new router is built for each event, so no router state carries
	 * over between events.
	 */
	public final void inputEvent(int action, Object target, Object parameter)
	{
		Event event = (Event) parameter;
		// Feature events are routed locally, everything else goes to the parent
		if(event.getFamily().getID() == FeatureListener.FAMILY.getID())
			new FeatureRouter(this).appListener.sinkMessage(event);
		else
			notifyParent(action, target, parameter);
	}

	public final ApplicationProxy getApplicationProxy()
	{
		return (ApplicationProxy) applicationProxy;
	}
	
	public final Control getControl()
	{
		return control;
	}

	public final void setApplicationProxy(ComponentHandle applicationProxy)
	{
		this.applicationProxy = applicationProxy;
	}

	protected final void setController(ComponentController controller)
	{
		this.controller = controller;
	}

	public QueueManager getSystemManager()
	{
		return applicationProxy.getQueueManager2();
	}

	public final void notifyModel(int action)
	{
		controller.notifyModel(action, this, this);
	}

	public final void notifyModel(int action, Object parameter)
	{
		controller.notifyModel(action, this, parameter);
	}

	public final void notifyGetToModel()
	{
		notifyModel(1048585);
	}

	protected final void notifyParentView(int action, Object value, Object target)
	{
		controller.notifyParentView(action, value, target);
	}

	protected final void notifyParentView(int action, Object target)
	{
		controller.notifyParentView(action, this, target);
	}

	protected final void notifyParentView(int action)
	{
		controller.notifyParentView(action, this, this);
	}

	private final void notifyChildView(int action, Object target, Object targetType, String targetName)
	{
		controller.notifyChildView(action, target, targetType, targetName);
	}
	
	protected void activate()
	{
		opening = true;
		open();
	}
	
	/**
	 * Only when called directly, not through activate, does a retained view first have its enabled
	 * state matched to the handle's focus. The view is marked active and registered with the
	 * handle before focus is set, and the model then gets the control's state id boxed as an
	 * Integer.
	 */
	protected void open()
	{
		if (!opening)
		{
			if (isRetained())
				control.setEnabled(applicationProxy.isInFocus2());
			
			opening = true;
		}

		active = true;
		
		applicationProxy.addView(this);
		
		control.setInFocus(applicationProxy.isInFocus2());
		if (shouldAutoFocus())
			control.autoFocus();
		
		notifyModel(2097182, new Integer(control.getStateId()));
	}

	protected void close()
	{
		Condition condition = new Condition();

		// When tryDetach returns true the view blocks on the condition until it is released; on
		// false it goes on at once, as it always does with NullControl.
		if (control.tryDetach(isTransient(), condition))
			condition.await();

		if (isTransient())
			applicationProxy.completeLoseFocus();

		opening = false;
		active = false;
		notifyModel(2097183, new Integer(control.getStateId()));
		notifyViewClosed();
	}

	private void notifyViewClosed()
	{
		notifyParentView(2097154);
	}

	/**
	 * Runs for action 2097178, which a view sends to its parent after opening itself for 2097176:
	 * this view leaves its opening state, unregisters from the handle and refreshes.
	 */
	private final void processChildOpened()
	{
		opening = false;
		applicationProxy.removeView(this);
		refresh();
	}

	protected void refresh()
	{
		notifyModel(2097186, componentName);
		control.updateView();
	}
	
	protected void setStatus(String status)
	{
		control.applyStatus(status);
	}

	protected void pauseView()
	{
		// The model is told first in every case; only an active view releases its control, while
		// an inactive one passes 2097191, the same code that leads here from performAction, up to
		// the parent.
		notifyModel(2097206);
		
		if(active)
		{
			Condition condition = new Condition();
			if (control.tryRelease(condition))
				condition.await();

			opening = false;

			control.updateView();
			notifyParentView(2097206);
		}
		else
			notifyParentView(2097191);
	}

	public void resumeView()
	{
		notifyModel(2097207);
		
		if(active)
		{
			// Focus is cleared and set again with the same value from the handle, and the model
			// gets a second notice once that is done.
			control.clearInFocus(applicationProxy.isInFocus2());
			control.setInFocus(applicationProxy.isInFocus2());
			notifyModel(2097223);
			notifyParentView(2097207);
		}
		else
			notifyParentView(2097192);
	}

	
	public void flush()
	{
		applicationProxy.completeGainFocus();
	}

	public void sendDisplayState()
	{
		notifyModel(2097181, new Integer(control.getStateId()));
	}

	public void checkInput(String input)
	{
		// A rejected input goes up under 2097190, the code that brings input here; NullControl
		// rejects everything, so a view without a real control passes all input up.
		if (!control.validateInput(input))
			notifyParentView(2097190, input);
	}
	
	public void onResumeRequest()
	{
		control.resume();
	}

	public final void initialize(String name)
	{
		componentName = name;
		control.prepare();
		onInitialize();
	}

	public final void dispose()
	{
		// Must run only once: control is nulled at the end, so a second call fails at its first
		// control call. The model is not told here; performAction 2097172 reports the state change
		// first, while the control still exists.
		Condition condition = new Condition();
		
		if (disposeAll)
		{
			if (control.tryDisposeAll(isTransient(), condition))
				condition.await();
		}
		else
		{
			if (control.tryDispose(isTransient(), condition))
				condition.await();
		}
	
		if (isTransient())
			applicationProxy.completeLoseFocus();

		onRelease();
		control = null;
		active = false;
		opening = false;
		applicationProxy.removeView(this);
	}

	/**
	 * name must be non-null when add is false; the model hears 2097186 on every removal, whether
	 * or not the name was this view's own.
	 */
	public void notifyStateChanged(boolean add, String name)
	{
		if(add)
		{
			applicationProxy.addView(this);
			notifyModel(2097185, name);
		}
		else
		{
			// Check to see if we just disposed a view we were waiting for
			if(name.equals(componentName))
			{
				applicationProxy.removeView(this);
			}
	        
			notifyModel(2097186, name);
		}
	}

	public void handleModelEvent(Object event)
	{
		notifyModel(2097193, new TaggedValue(event, new Integer(control.getStateId())));
	}
	
	protected void handleKeyPress(KeyEvent keyCode)
	{
		if (deferEvents && isOpen())
			notifyModel(2097202, keyCode);
		else
			control.sendKeyPress(keyCode);
	}

	protected void handleKeyRelease(KeyEvent keyCode)
	{
		if (deferEvents && isOpen())
			notifyModel(2097194, keyCode);
		else
			control.sendKeyRelease(keyCode);
	}

	/**
	 * Unlike press and release, a deferred repeat is dropped rather than sent to the model.
	 */
	protected void handleKeyRepeat(KeyEvent keyCode)
	{
		if (!deferEvents || !isOpen())
			control.sendKeyRepeat(keyCode);
	}
	
	protected boolean isOpen()
	{
		return true;
	}

	protected void handleKeyAction(ApplicationState keyState)
	{
		// Nine states map to the control's lettered actions, not in letter order: RIGHT goes to D
		// and LEFT to C. Any other state is ignored.
		if(keyState == ApplicationState.UP)
			control.onActionA();
		else if(keyState == ApplicationState.DOWN)
			control.onActionB();
		else if(keyState == ApplicationState.RIGHT)
			control.onActionD();
		else if(keyState == ApplicationState.LEFT)
			control.onActionC();
		else if(keyState == ApplicationState.UP_RIGHT)
			control.onActionE();
		else if(keyState == ApplicationState.UP_LEFT)
			control.onActionF();
		else if(keyState == ApplicationState.DOWN_RIGHT)
			control.onActionG();
		else if(keyState == ApplicationState.DOWN_LEFT)
			control.onActionH();
		else if(keyState == ApplicationState.SELECT)
			control.onActionI();
	}

	public Proxy createProxy(MessageFamily family, MessageSink2 client)
	{
		return applicationProxy.createProxy(family, client);
	}

	public void releaseProxy(Proxy proxy)
	{
		applicationProxy.releaseProxy(proxy);
	}

	public ComponentControl getModel2()
	{
		return control;
	}
	
	private void updateChildControl()
	{
		// getModel2 returns the control itself, so this cast holds. Without an active model the
		// control's component is refreshed instead and must be a ComponentModel2.
		ComponentModel2 model = ((Control) getModel2()).getActiveModel();
		if (model != null)
			model.refreshModel();
		else
			((ComponentModel2) control.getComponent()).refreshModel();
	}
	
	protected void pauseMe()
	{
		notifyModel(2097206);
		notifyParentView(2097206);
	}
	
	protected void onResume()
	{
		notifyModel(2097207);
		notifyParentView(2097207);
	}

	protected void onPause()
	{
		control.pause();
	}

	public void notifyTextChanged(String text)
	{
		notifyModel(2101315, text);
	}
	
	protected boolean isRetained()
	{
		return false;
	}

	protected boolean shouldAutoFocus()
	{
		return true;
	}

	protected boolean isTransient()
	{
		return false;
	}

	public void handleSelection(ApplicationMessageListener listener)
	{
		// One feature per model in the same order; an empty array still sends an event with no
		// features. With no models the listener goes to the parent under 2101309, the code that
		// leads here.
		ComponentModel2[] models = control.getModels();

		if (models != null)
		{
			Feature[] features = new Feature[models.length];
			
			for (int index = 0; index < models.length; index++)
				features[index] = models[index].getFeature();
			
			notifyModel(2101310, new ComponentEvent(control.getEventType(), features, listener));
		}
		else
			notifyParentView(2101309, listener);			
	}

	public void handleComponentEvent(Component event)
	{
		notifyModel(2101317, event);
	}

	/** As handleComponentEvent: the model adds the component as a child and opens it. */
	public final void routeEvent(Component component)
	{
		handleComponentEvent(component);
	}

	protected abstract void onInitialize();
	protected abstract void onRelease();

	protected void handleFeature(Feature feature, int type)
	{
        // Only types 2, 4 and 8 are acted on, each needing an ApplicationItem feature; other types
        // are ignored.
        switch(type)
        {
		case 2:
			handleKeyPress(((ApplicationItem)feature).getSource());
			break;
		case 4:
			handleKeyRelease(((ApplicationItem)feature).getSource());
			break;
		case 8:
			handleKeyRepeat(((ApplicationItem)feature).getSource());
			break;
		default:
			break;
        }
	}

	protected void handleNavigation(Feature feature, int type)
	{
		handleKeyAction(((ApplicationNode)feature).getItem());
	}

	public final void performAction(int action, Object target, Object parameter)
	{
		// The code is logged in hex, so 2097154 appears as 200002.
		if (Logger.isEnabled(LogLevel.INFO_LEVEL))
			Logger.sink.logTrace(getClass().getName(), "?", "ComponentView performAction: processing "+String.valueOf(Integer.toHexString(action)));

		switch (action)
		{
		case 1048583:
			update(parameter);
			break;
		case 2097154:
			activate();
			break;
		case 2097158:
			// handleInput gets the first chance; the default answers false, so the input goes to
			// inputEvent, which needs parameter to be an Event.
			if(!handleInput(action, target, parameter))
				inputEvent(action, target, parameter);
			break;
		case 2097162:
			notifyModel(2097184, parameter);
			break;
		case 2097163:
		case 2097177:
			close();
			break;
		case 2097166:
			notifyChildView(2097162, this, null, (String)parameter);
			break;
		case 2097167:
			notifyChildView(2097163, this, null, (String)parameter);
			break;
		case 2097171:
			initialize((String)parameter);
			break;
		case 2097172:
			// Reported before dispose because dispose sets control to null.
			notifyStateChanged(false, control.getComponentName());
			dispose();
			break;
		case 2097176:
			open();
			notifyParentView(2097178, parameter);
			break;
		case 2097178:
			processChildOpened();
			break;
		case 2097189:
			setStatus((String)parameter);
			break;
		case 2097190:
			checkInput((String)parameter);
			break;
		case 2097191:
			pauseView();
			break;
		case 2097192:
			resumeView();
			break;
		case 2097195:
		case 2097196:
			deferEvents = (action == 2097195);
			break;
		case 2097197:
			control.openView();
			break;
		case 2097198:
			control.closeView();
			break;
		case 2097199:
			control.startKeypad();
			break;
		case 2097200:
			control.setName((String)parameter);
			break;
		case 2097201:
			onPause();
			break;
		case 2097203:
			control.setDisplay((DisplayComponent)parameter);
			// setHost runs again after the display changes so the control keeps this view as its
			// host.
			control.setHost(this);
			break;
		case 2097204:
			control.resetState();
			break;
		case 2097205:
			updateChildControl();
			break;
		case 2097206:
			pauseMe();
			break;
		case 2097207:
			onResume();
			break;
		case 2097222:
			onResumeRequest();
			break;
		case 2101308:
			control.setValue(parameter);
			break;
		case 2101309:
			handleSelection((ApplicationMessageListener)parameter);
			break;
		case 2101313:
			// The result is not checked and the condition is not awaited, so this returns without
			// waiting.
			control.tryClose(new Condition());
			break;
		case 2101314:
			control.setEnabled(applicationProxy.isInFocus2());
			break;
		case 2101316:
			control.setDisplay((DisplayComponent)parameter, true);
			control.setHost(this);
			break;		
		default:
			handleCustomAction(action, target, parameter);
			break;
		}
	}

	
	protected void handleCustomAction(int action, Object target, Object parameter)
	{
	}
	
	protected void notifyBoolean(Boolean value)
	{
		notifyModel(2101311, value);
	}

	protected boolean handleInput(int action, Object target, Object user)
	{
		return false;
	}

	/**
	 * Turns the checked ClassNotFoundException into an error so FeatureRouter can resolve classes
	 * inside an expression without a try block.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className );
		}
		catch(ClassNotFoundException exception)
		{
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	/**
	 * The display tells its host that it resumed itself (DisplayComponent.resumeApp); asking the
	 * control to resume it again (onResumeRequest) would come back here without end.
	 */
	public void handleResume()
	{
	}
}
