package cip.app;

import app.ActionSink;
import app.ApplicationEventHandler;
import app.ApplicationState;
import app.ApplicationStatus;
import app.ApplicationStatus2;
import app.FeatureListener;
import app.FeatureMessageSink;
import app.help.HelpManagerApi;
import app.help.InfoSelectable;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.system.ReservationListener;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.ModuleBase;
import cip.system.Reservation;
import cip.system.Resource;
import cip.system.SystemManager;

/**
 * The base class for all phone applications.
 *
 * <p>This class is abstract and should be subclassed.</p>
 *
 * <p> An application reads its integer parameter "appId" at preload time.</p>
 */
public abstract class Application extends ModuleBase implements InfoSelectable, ReservationListener
{
	public static final int APP_ID_UNDEFINED = 0;	
	public static final int APP_ID_LOCAL_FIRST = 1;
	/**
	 * Local application IDs run from 1 to 100 inclusive; 0 means undefined.
	 */
	public static final int APP_ID_LOCAL_LAST = 0x64;// 100
	
	public static final int STATE_NORMAL = 0;
	public static final int STATE_ALERTING = 1;

	private static final String APP_ID_PROPERTY = "appId";

	/**
	 * A flag that indicates that the focus should be demanded when this
	 * Application is raised.
	 */
	public static final int DEMAND_FOCUS = 1;

	/**
	 * A flag that indicates that the focus should be requested when this
	 * Application is raised.
	 */
	public static final int REQUEST_FOCUS = 2;

	/**
	 * The environment of this Application.
	 */
	private FocusContext environment = null;

	/*
	 * Application Identifier
	 */
	private int appId = APP_ID_UNDEFINED;

	/**
	 * The default listener that handles events posted to this Application.
	 */
	private final ApplicationFocusHandler listener = new ApplicationFocusHandler(this);

	private boolean pendingActivation = false;
 
	private boolean pendingFocus = false;	

	/**
	 * Help information interface, obtained when a help observer is present.
	 */
	protected app.help.HelpListener infoService;
 
	/**
	 * Idle phone task of this Application.
	 */
	protected Reservation idlePhoneTask;

	/**
	 * Returns the application ID.
	 *
	 * @return The application ID
	 */
	public final int getAppId()
	{
		return appId;
	}

	/**
	 * Returns the application environment.
	 *
	 * @return The application environment
	 */
	public final FocusContext getEnvironment()
	{
		return environment;
	}

	/**
	 * Intended to be called only once to establish the environment.
	 *
	 * @param env Establish the ApplicationEnvironment for this application.
	 */
	final void setApplicationEnvironment(FocusContext env)
	{
		// Until this runs, the environment-backed getters return defaults and the setters do
		// nothing.
		environment = env;	
	}
	
	/**
	 * Raises this Application, demanding the focus.
	 */
	public final void raise()
	{
		// Demands the focus and auto-activates the Application.
		raise(DEMAND_FOCUS);
	}

	/**
	 * Raise this application to the foreground of the Application Stack.
	 *
	 * @param autoActivate if true, this application is made active.
	 */
	public final void raise(boolean autoActivate)
	{
		// Always demands focus; only activation is selectable here.
		SystemManager.getApplicationManager().onApplicationFocus(this, autoActivate, DEMAND_FOCUS);
	}

	/**
	 * Raise this application to the foreground of the Application Stack.
	 *
	 * @param request request get focus (see {@link #raise()})
	 */
	public final void raise(int request)
	{
		// Always auto-activates; only the focus flag is selectable here.
		SystemManager.getApplicationManager().onApplicationFocus(this, true, request);
	}

	/**
	 * Asks the Application Manager to minimize this application.
	 */
	public final void minimize()
	{
		SystemManager.getApplicationManager().minimizeApplication(this);
	}

	/**
	 * Instruct the Application Manager to lower this Application one slot in
	 * the Application Stack.
	 */
	public final void lower()
	{
		SystemManager.getApplicationManager().lowerApplication(this);
	}

	/**
	 * Instruct the Application Manager to lower this Application to the bottom
	 * of the active Application Stack.
	 */
	public final void lowerFully()
	{
		SystemManager.getApplicationManager().raiseApplication(this);
	}

	/**
	 * Application's internal call into the Application Manager to yield
	 * the focus of this Application's environment.
	 */
 	protected final void yieldFocus()
	{
		SystemManager.getApplicationManager().yieldFocus(environment);
	}

	/**
	 * Application's internal call into the Application Manager asking it
	 * not to yield the focus of this Application's environment.
	 */
	protected final void noYieldFocus()
	{
		SystemManager.getApplicationManager().keepFocus(environment);
	}
	
	 /**
	  * Determines whether this application is in focus or not.
	  *
	  * @return true is this application is in focus and false otherwise.
	  */
	public final boolean isInFocus()
	{
		ApplicationManager pm = SystemManager.getApplicationManager();
		// Returns false when no application manager is available; the other manager calls here do
		// not check for this.
		if(null == pm)
		{
			return false;
		}
		
		// False when nothing is focused, since equals with null is false.
		return this.equals(pm.getFocusedApplication());
	}

	/**
	 * Determines whether or not the Application is 
	 * active or running.
	 *
	 * @return true if the Application is active and false otherwise.
	 */
	public final boolean isActive()
	{
		// Without an environment the Application reports itself inactive.
		return environment != null ? environment.isActive() : false;
	}

	/**
	 * Sets an Application's active state.
	 *
	 * @param status determines whether the Application should be active or inactive.
	 * @param requester who made the request to change the active state
	 */
	public final void setActive(boolean status, ApplicationStatus2 requester)
	{
		if(environment != null)
		{
			environment.setActive(status, requester);
		}
	}

	/**
	 * Signals that a feature was invoked even though this Application was not active.
	 */
	public final void featureInvokedApplicationInactive()
	{
		SystemManager.getApplicationManager().featureInvokedApplicationInactive(this);
	}

	public final int getApplicationState()
	{
		// Without an environment the state reads as STATE_NORMAL.
		return environment != null ? environment.getCurrentIndex() : STATE_NORMAL;
	}

	public final void setApplicationState(int state)
	{
		if(environment != null)
		{
			environment.setCurrentIndex(state);
		}
	}

	/**
	 * Returns all dynamic features associated with this Application.
	 *
	 * @return an array containing all dynamic features associated with this
	 *         Application.
	 */
	public final Feature[] getDynamicFeatures()
	{
		// A new empty array, not null, so callers can iterate without a check.
		return environment != null ? environment.getFeatures() : new Feature[0];
	}

	/**
	 * Sets an array of dynamic Features for this Application.
	 *
	 * @param features an array of Features.
	 */
	public final void setDynamicFeatures(Feature[] features)
	{
		if(environment != null)
		{
			environment.setFeatures(features);
		}
	}

	/**
	 * Returns the Feature mapped to a specified key.
	 *
	 * @param key The key mapped to the desired Feature.
	 *
	 * @return The Feature mapped to key or null.
	 */
	public final Feature getKeypadFeature(KeyEvent key)
	{
		// Null both when no environment exists and when no Feature is mapped.
		return environment != null ? environment.getFeature(key) : null;
	}

	/**
	 * Sets the Feature for this Application mapped to a specified key.
	 *
	 * @param key The key mapped to the specified Feature.
	 * @param feature The Feature to be mapped to the specified key.
	 */
	public final void setKeypadFeature(KeyEvent key, Feature feature)
	{
		if(environment != null)
		{
			environment.setFeature(key, feature);
		}
	}

	/**
	 * Returns the Feature mapped to a specified navigation.
	 *
	 * @param nav The navigation mapped to the desired Feature.
	 *
	 * @return The Feature mapped to the navigation or null.
	 */
	public final Feature getNavigationFeature(ApplicationState nav)
	{
		return environment != null ? environment.getGroup(nav) : null;
	}

	/**
	 * Sets the Feature for this Application mapped to a specified navigation.
	 *
	 * @param nav The navigation mapped to the specified Feature.
	 * @param feature The Feature to be mapped to the specified navigation.
	 */
	public final void setNavigationFeature(ApplicationState nav, Feature feature)
	{
		if(environment != null)
		{
			environment.setGroup(nav, feature);
		}
	}

	/**
	 * Returns this Application's current status.
	 *
	 * @return a FeatureStatus object representing this Application's current status.
	 */
	public final ApplicationStatus getStatus()
	{
		// Null when no environment has been set.
		return environment != null ? environment.getSession() : null;
	}

	/**
	 * Sets this Application's current status.
	 *
	 * @param status the FeatureStatus object representing this Application's status.
	 *
	 */
	public final void setStatus(ApplicationStatus status)
	{
		if(environment != null)
		{
			environment.setSession(status);
		}
	}

	/**
	 * Sets this Application's current status for a specified period of time.
	 *
	 * @param status the status to set.
	 * @param timeout the time to hold the status.
	 *
	 */
	public final void setStatus(ApplicationStatus status, long timeout)
	{
		if(environment != null)
		{
			environment.setSessionWithTimeout(status, timeout);
		}
	}

	/**
	 * Notifies that this Application is getting the focus.
	 *
	 * @param env ApplicationEnvironment for this request.
	 */
	protected final void gettingFocus(FocusContext env)
	{
		if(AppLog.isEnabled(LogLevel.TRACE))
		{
			AppLog.logger.trace(getClass().getName(), "?", "gettingFocus");
		}
	}

	/**
	 * Notifies that this Application got the focus.
	 *
	 * @param env ApplicationEnvironment for this request.
	 */
	protected void gotFocus(FocusContext env)
	{
		if(AppLog.isEnabled(LogLevel.TRACE))
		{
			AppLog.logger.trace(getClass().getName(), "?", "gotFocus");
		}
	}

	/**
	 * Notifies that this Application lost the focus; yields the focus.
	 *
	 * @param env ApplicationEnvironment for this request.
	 * @param request why focus was lost
	 */
	protected void lostFocus(FocusContext env, int request)
	{
		if(AppLog.isEnabled(LogLevel.TRACE))
		{
			AppLog.logger.trace(getClass().getName(), "?", "lostFocus");
		}
		// Subclasses overriding this without calling super no longer yield the focus on loss.
		yieldFocus();
	}

	/**
	 * Notifies an application that it was requested to get the 
	 * focus but wasn't granted it. 
	 *
	 * @param env ApplicationEnvironment for this request.
	 */
	protected void noGotFocus(FocusContext env)
	{
		if(AppLog.isEnabled(LogLevel.TRACE))
		{
			AppLog.logger.trace(getClass().getName(), "?", "noGotFocus");
		}
	}
	
	/**
	 * Notifies that this Application was minimized.
	 *
	 * @param env ApplicationEnvironment for this request.
	 */
	protected void minimized(FocusContext env)
	{
		if(AppLog.isEnabled(LogLevel.TRACE))
		{
			AppLog.logger.trace(getClass().getName(), "?", "minimized");
		}
	}
	
	/**
	 * Called when a feature of this Application is invoked.
	 * 
	 * @param f Feature that is being invoked
	 * @param keyEventCode The keyEventCode used to invoke the feature
	 */
	protected void featureInvoked(Feature f, int keyEventCode)
	{
		if(AppLog.isEnabled(LogLevel.TRACE))
		{
			// f.getLabel() runs only when TRACE is enabled, so f must be non-null at least then.
			AppLog.logger.trace(getClass().getName(), "?", "featureInvoked ( " + f.getLabel() + " )");
		}
	}

	/**
	 * Reads the appId parameter once the superclass preload succeeded.
	 */
	protected boolean onPreload()
	{
		// If the superclass preload fails, appId is never read and stays APP_ID_UNDEFINED.
		if(!super.onPreload())
		{
			return false;
		}

		try
		{
			// The local name shadows the field, hence this.appId below. A missing parameter leaves
			// APP_ID_UNDEFINED, and so does a non-integer one, through the ClassCastException
			// caught below.
			IntegerProperty appId = (IntegerProperty) getParameter(APP_ID_PROPERTY);
			if(appId != null)
			this.appId = appId.getValue();
		}
		catch(ClassCastException cce)
		{
			// ignored if appId was not defined as an integer property
		}

		return true;
	}

	/**
	 * Registers the queues of this Application, adds it to the help observer
	 * and creates the idle phone task.
	 *
	 * @return the result of {@link #shouldLoad()}.
	 */
	protected final boolean onLoad()
	{
		// Each queue is built with the sink createFeature returns for its own key; createFeature
		// yields null for any other key.
		setApplicationEnvironment(SystemManager.getApplicationManager().registerEnvironment(this, (ApplicationEventHandler) 
				getQueueManager().createProxy(getGlobalSink(ApplicationEventHandler.FAMILY), 
				ApplicationEventHandler.FAMILY), (FeatureListener)
				getQueueManager().createProxy(getGlobalSink(FeatureListener.FAMILY), 
				FeatureListener.FAMILY)));

		HelpManagerApi ho = SystemManager.getHelpManager();
		if(null != ho) 
		{
			// infoService is filled only when a help observer exists and stays null otherwise.
			ho.addListener2(this);
			// the help info class is looked up by name once and cached
			infoService = (app.help.HelpListener) SystemManager.getService(capfInfoClass == null
					? (capfInfoClass = classForName("app.help.HelpListener")) : capfInfoClass)
					.getInterface(capfInfoClass == null
					? (capfInfoClass = classForName("app.help.HelpListener")) : capfInfoClass);
		}

		// idlePhoneTask is null until this line runs, so setIdlePhoneEnabled and onUnload depend
		// on onLoad having got this far.
		idlePhoneTask = SystemManager.getItem("application.idlephone").reserve(this, 15);

		// A false result comes after the queues, help info and idle task are already set up; none
		// of it is undone here.
		return shouldLoad();		
	}

	/**
	 * Stops the idle phone task, removes this Application from the help
	 * observer and calls {@link #releaseResources()}.
	 */
	protected final void onUnload()
	{
		// The task is stopped before the help info is removed and resources are released.
		idlePhoneTask.release();

		HelpManagerApi ho = SystemManager.getHelpManager();		
		if(null != ho)
		{
			ho.removeListener2(this);
		}
		
		releaseResources();
	}

	/** 
	 * Called at the end of onLoad; its result is returned by onLoad.
	 */
	protected boolean shouldLoad()
	{
		return true;
	}


	/**
	 * Creates the message sink for the given queue key.
	 *
	 * @param Feature A MessageKey object that should be mapped
	 *
	 * @return the sink for the key, or null for an unknown key.
	 */
	public MessageSink2 getGlobalSink(MessageFamily Feature)
	{
		MessageSink2 qList = null;
		// Feature is the parameter here, not the type; a null key throws at this call.
		if(Feature.equals(ApplicationEventHandler.FAMILY))
		{
			qList = new ActionSink(listener);
		}
		else if(Feature.equals(FeatureListener.FAMILY))
		{
			qList = new FeatureMessageSink(listener);
		}
		
		return qList;
	}


	/**
	 * Called by {@link Application#onUnload}. Releases the queue of this
	 * Application.
	 */
	protected void releaseResources()
	{
		// Subclasses overriding this need to call super, or the queue is not released on unload.
		unloaded();
	}

	/**
	 * Does nothing by default.
	 *
	 * @param qmtarget stuff to respond to a selected item.
	 */
	public void onEvent(ModeInfoTarget qmtarget)
	{
	}

	public void selectedInfo()
	{
	}
	
	/**
	 * Called when a prompt element is selected.
	 *
	 * @param item the PromptElement that is being selected
	 * @param pInfo gives the mode of operation of the {@code PromptElement}
	 */
	public void onReserved(Reservation item, Resource pInfo)
	{
	}

	/**
	 * Called when a prompt element is activated.
	 *
	 * @param item the PromptElement that is being activated
	 * @param pInfo gives the mode of operation of the {@code PromptElement}
	 */
	public void onExpired(Reservation item, Resource pInfo)
	{
	}

	/**
	 * Called when a prompt element is deactivated.
	 *
	 * @param item the PromptElement that is being deactivated
	 * @param pInfo gives the mode of operation of the {@code PromptElement}
	 */
	public void onReleased(Reservation item, Resource pInfo)
	{
	}

	/**
	 * Called when a prompt element changes; refreshes the element.
	 *
	 * @param item the PromptElement that is changing
	 * @param pInfo gives the mode of operation of the {@code PromptElement}
	 * @param start global redraw
	 */
	public void onStateChanged(Reservation item, Resource pInfo, boolean start)
	{
		// Refreshes on every change, whatever the value of start.
		item.release();
	}

	/**
	 * Sets the Idle Phone Status
	 *
	 * @param e boolean to set or unset idle phone
	 */
	public void setIdlePhoneEnabled(boolean e)
	{
		idlePhoneTask.setFlag(e);	
	}

	/**
	 * Returns the default priority of this Application.
	 */
	public int getDefaultPriority()
	{
		return 0;
	}

	/**
	 * Creates internal state.
	 *
	 * @return an object with all relevant information describing current
	 *         application state.
	 */
	protected abstract Object createInternalState();

	/**
	 * @return the default feature count of this Application
	 */
	public abstract int getDefaultFeatureCount();
	
	static Class capfInfoClass;
	static Class classForName(String cipHelpClass) 
	{
		try
		{
			return Class.forName(cipHelpClass);
		} 
		catch(ClassNotFoundException e)
		{
			// Turned into an unchecked error so onLoad needs no catch; a missing class makes
			// onLoad throw rather than return false.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The name the component toolkit uses for setIdlePhoneEnabled.
	 */
	public void setModal(boolean e)
	{
		setIdlePhoneEnabled(e);
	}
}
