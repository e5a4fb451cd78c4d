/*
 * Base for the directories application. It builds the call-history section (missed, received,
 * placed) on preload, sets up services, key-event and push-queue listeners and a missed-calls
 * property listener on create, and removes them in onDestroy. Subclasses decide how sections and
 * directories are added, loaded and unloaded through addSection, loadDirectories and
 * unloadDirectories. Push requests tagged "Init:CallHistory" reset the call history. A pending
 * task-bar entry and its counter are kept here and reached through static accessors, and any key
 * other than ID_5 removes the entry.
 */
package cip.dir;

import app.AppEntry;
import cip.app.Feature;
import app.ApplicationStatus2;
import cip.app.KeyEvent;
import app.SelectableItem;
import app.ApplicationState;
import cip.app.AppStateHandler;
import cip.app.AppStateHandle;
import cip.app.KeyCodes;
import app.TaskBarModel;
import cip.callagent.CallHistoryProperty;
import cip.go4.input.FormPage;
import app.ui.FeatureComponentWrapper;
import cip.go4.input.OverviewPage;
import app.ui.Section;
import cip.l10n.MessageCatalog;
import cip.props.IPropertyListener;
import cip.push.KeyBinding;
import cip.push.PushQueue;
import cip.push.PushHandler;
import cip.push.KeyEventRegistration;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.service.ConfigUrl;
import cip.service.XsiOverviewController;
import cip.system.SystemManager;
import cip.xsi.XsiApplication;

abstract class DirectoriesApplication extends XsiApplication
	implements KeyCodes, UriListener {
	private SelectableItem lineView = new SelectableItem(MessageCatalog.getString(347),
			2, true, 0, null, 2012);
	private AppStateHandle queueListener;
	private app.AppHandle2 keyEventSource;
	private final DirectoryIconMap iconMap = new DirectoryIconMap();
	private CallHistoryProperty missedCallsProperty;
	private TaskBarModel displayService;
	private Section directoryModel;

	/**
	 * Counter paired with pendingEntry; handleKey resets it to 0 when it removes the entry.
	 */
	private int pendingCount;
	private AppEntry pendingEntry;

	private PushQueue pushQueue;
	private KeyBinding initBinding;

	/**
	 * Created with the object, so onDestroy can remove the same instance it added.
	 */
	private IPropertyListener missedCallsListener = new MissedCallsPropertyListener(this);

	protected final boolean onPreload () {
		// The base preload runs first, and its result is returned even though the directory
		// section is built afterwards.
		boolean result = super.onPreload();
		buildDirectories();
		return result;
	}

	protected final boolean onCreate () {
		model = new XsiOverviewController(this, DirectoryFactory.INSTANCE,
				new FeatureComponentWrapper("", null, null, "", null, 0, 0));
		view = (FormPage) model.getView();
		homeModel = (OverviewPage) model.getModel();	
		// initBinding ties the "Init:CallHistory" tag to the push queue, and requestUri answers
		// it.
		pushQueue = (PushQueue) getQueueManager().createProxy(
				new KeyEventRegistration(this), PushHandler.KEY);
		initBinding = new KeyBinding(pushQueue, "Init:CallHistory");
		iconMap.loadIcons();
		model.load();
		// Each Class is resolved once and cached in a static field; here the same class is used
		// both to look up the service and to get its interface.
		displayService = (TaskBarModel) SystemManager.getService(
			displayServiceClass == null ? (displayServiceClass =
				classForName("app.TaskBarModel")) : displayServiceClass).getInterface(
				displayServiceClass == null ? (displayServiceClass =
				classForName("app.TaskBarModel")) : displayServiceClass);
		// The service is looked up by the ApplicationFactory class, but its interface by
		// AppHandle2.
		keyEventSource = (app.AppHandle2) SystemManager.getService(
			applicationClass == null ? (applicationClass =
				classForName("app.ApplicationFactory")) : applicationClass).getInterface(
				appProxyClass == null ? (appProxyClass =
				classForName("app.AppHandle2")) : appProxyClass);
		queueListener = (AppStateHandle) getQueueManager().createProxy(
				new AppStateHandler(this), NULL_HANDLER);
		// onDestroy removes queueListener with the same KeyCodes class before unregistering it
		// from the queue manager.
		keyEventSource.addListener(queueListener, keyCodesClass == null ?
			(keyCodesClass = classForName("cip.app.KeyCodes")) : keyCodesClass);
		missedCallsProperty = (CallHistoryProperty) SystemManager.getPropertyManager()
			.getProperty("device.calls.missed");
		missedCallsProperty.addListener(missedCallsListener);
		pendingCount = 0;
		// loadDirectories runs last, after every listener is in place.
		loadDirectories();
		return true;
	}

	protected final void onDestroy () {
		// Releases roughly in reverse order of onCreate; the missed-calls property is looked up
		// again by name so the same listener instance can be removed.
		initBinding.unbind();
		if (iconMap != null) iconMap.releaseIcons();
		if (keyEventSource != null)
			keyEventSource.removeListener(queueListener, keyCodesClass == null ?
				(keyCodesClass = classForName("cip.app.KeyCodes")) : keyCodesClass);
		getQueueManager().unregister(queueListener);
		SystemManager.getPropertyManager()
			.getProperty("device.calls.missed").removeListener(missedCallsListener);

		getQueueManager().unregister(pushQueue);
		unloadDirectories();
	}

	abstract void loadDirectories();
	abstract void unloadDirectories();

	private void onHelpRequested () {
		// In focus it asks to close. When not active it adds a directory-configuration item (the
		// section plus the directories URL setting) to the home model and then raises. When active
		// but not in focus it only raises.
		if (isInFocus())
			requestToClose(ApplicationStatus2.CLOSE);
		else if (!isActive()) {
			homeModel.addItem(new FeatureComponentWrapper(MessageCatalog.getString(347),
					new DirectoryEntryHolder(directoryModel, new ConfigUrl(
					"device.settings.config.directoriesurl")), configScreenClass ==
					null ? (configScreenClass =
					classForName("cip.dir.DirectoryMenuFactory")) :
					configScreenClass, MessageCatalog
					.getString(349),
					DirectoryFactory.INSTANCE, 0));
			raise();
		}	else raise();
	}

	private void buildDirectories () {		
		directoryModel = new Section("Directories");
		// Each entry carries its history property name as data; these are the same names that
		// CallHistoryListView's getListMode tests.
		FeatureComponentWrapper item = new FeatureComponentWrapper(
			MessageCatalog.getString(344),
			"device.calls.missed",
			callHistoryFeatureClass == null ? (callHistoryFeatureClass = 
				classForName("cip.dir.CallHistoryFeature")) : callHistoryFeatureClass, 
			"", DirectoryFactory.INSTANCE,
			2053);
		directoryModel.items.addItem(item);
		item = new FeatureComponentWrapper(
			MessageCatalog.getString(345),
			"device.calls.received",
			callHistoryFeatureClass == null ? (callHistoryFeatureClass = 
				classForName("cip.dir.CallHistoryFeature")) : callHistoryFeatureClass, 
			"", DirectoryFactory.INSTANCE,
			2054);
		directoryModel.items.addItem(item);
		item = new FeatureComponentWrapper(
			MessageCatalog.getString(346),
			"device.calls.placed",
			callHistoryFeatureClass == null ? (callHistoryFeatureClass = 
				classForName("cip.dir.CallHistoryFeature")) : callHistoryFeatureClass, 
			"", DirectoryFactory.INSTANCE,
			2055);
		directoryModel.items.addItem(item);	
		addSection(directoryModel);
	}

	abstract void addSection(Section directory);

	public final void requestUriWithTimeout (String token, int state, PendingRequest request) {
		//Ignore
	}

	public final void requestUri (String token, PendingRequest request) {
		// A prefix match, so tokens that extend the tag also match; other tokens get no result.
		if (token.startsWith("Init:CallHistory")) {
			DirMenuModel.resetCallHistory();
			request.addItemResult(token, "Success", 0);
		}
	}

	protected final String getAppName () {
		return "directories";
	}

	protected final SelectableItem getLineView () {
		return lineView;
	}

	protected final String getInitTag() {return "Init:Directories";}

	protected final void featureSelected (Feature feature) {
		// Every feature, whatever it is, goes to onHelpRequested.
		onHelpRequested();	
	}

	public final void handleKey (Integer code) {
		// Any key except ID_5 drops a pending entry from the task bar and resets the counter;
		// without a pending entry, keys are ignored.
		if ((pendingEntry != null) && (code.intValue() != ID_5.intValue())) {
			pendingCount = 0;
			displayService.removeEntry(pendingEntry);
			pendingEntry = null;
		}
	}

	protected final void setHelpIndices () {
		// Keys 0 to 9 map to help indices 2000 to 2009, star and hash map to 2010 and 2011, and
		// up, down, left and right map to 2051, 2052, 2085 and 2086.
		getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(2000);
		getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(2001);
		getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(2002);
		getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(2003);
		getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(2004);
		getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(2005);
		getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(2006);
		getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(2007);
		getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(2008);
		getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(2009);
		getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(2010);
		getKeypadFeature(KeyEvent.KEY_HASH).setHelpIndex(2011);
		getNavigationFeature(ApplicationState.UP).setHelpIndex(2051);
		getNavigationFeature(ApplicationState.DOWN).setHelpIndex(2052);
		getNavigationFeature(ApplicationState.LEFT).setHelpIndex(2085);
		getNavigationFeature(ApplicationState.RIGHT).setHelpIndex(2086);
	}

	public final int getDefaultPriority() {return 2065;}

	protected Object createInternalState() {
		return DirectoryFactory.INSTANCE.createState();
	} 

	public int getDefaultFeatureCount() {
		return DirectoryFactory.INSTANCE.count();
	}

	static Class displayServiceClass;
	static Class applicationClass;
	static Class keyCodesClass;
	static Class appProxyClass;
	static Class callHistoryFeatureClass;
	static Class configScreenClass;

	/**
	 * Attempts to load the named class.
	 * @param name the name of the class to load.
	 * @return the class.
	 * @throws NoClassDefFoundError if the class cannot be found.
	 */
	static Class classForName(String name) {
		// Rethrows as the unchecked NoClassDefFoundError so the lazy ternaries need no try block.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * These static accessors let other classes in this package read and change the pending-entry
	 * state of a given application.
	 */
	static AppEntry getPendingEntry(DirectoriesApplication application) {
		return application.pendingEntry;
	}

	static TaskBarModel getDisplayService(DirectoriesApplication application) {
		return application.displayService;
	}

	/**
	 * Pre-increment returns the new value, so the first call after a reset returns 1.
	 */
	static int incrementPendingCount(DirectoriesApplication application) {
		return ++application.pendingCount;
	}

	static int getPendingCount(DirectoriesApplication application) {
		return application.pendingCount;
	}

	static AppEntry setPendingEntry(DirectoriesApplication application,
			AppEntry entry) {
		// Returns the entry it stored, so a caller can assign and use it in one expression.
		application.pendingEntry = entry;
		return entry;
	}
}
