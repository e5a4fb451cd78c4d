package cip.system;

import app.AppEntry;
import cip.app.ApplicationManager;
import app.TaskBarModel;
import app.help.HelpManagerApi;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.logger.TraceService;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringListProperty;
import cip.props.StringProperty;
import cip.util.Condition;
import cip.util.ObjectFactory;
import cip.util.ThrowableHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class SystemManager {
	/**
	 * These are initial table sizes only; the tables grow past them.
	 */
	private static final int SERVICES_CAPACITY = 16;
	private static final int ITEMS_CAPACITY    = 17;
	private static final int MODULES_CAPACITY  = 32;
	
	// initial capacity of the session thread table
	private static final int SESSION_CAPACITY = 8;
	
	/**
	 * This value is only reported through getMaxModules.
	 */
	private static final int MAX_MODULES = 64;

	private static final String SYSTEM_PROPERTY_PREFIX = "device.system.";

	private static final String MODULES_PROPERTY = SYSTEM_PROPERTY_PREFIX + "modules";
	
	private static final String TARGET_MODULES_PROPERTY = SYSTEM_PROPERTY_PREFIX + "targetmodules";
	private static final String CALL_CONTROL_MODULES_PROPERTY = SYSTEM_PROPERTY_PREFIX + "callcontrolmodules";

	private static final String MODULE_PROPERTY_PREFIX = SYSTEM_PROPERTY_PREFIX + "modules.";
	
	/**
	Map that relates InterfaceProvider classes with their service provider
	implementations.
	*/
	private static final Hashtable servicesByClass = new Hashtable( SERVICES_CAPACITY );

	// Map that relates item names to the items
	private static final Hashtable itemsByName = new Hashtable( ITEMS_CAPACITY );

	private static int moduleCounter;

	private static TimerManager timerManager;
	private static PropertyManagerServices propertyManager;
	private static ApplicationManager applicationManager;
	
	private static HelpManagerApi helpManager;

	/**
		The core modules, loaded after the trace modules.
		Each entry: short name, class name, descriptive name
	*/
	private static final String[][] CORE_MODULES = {
		{ "timermgr", "cip.system.TimerManager", "Timer Manager" },
		{ "propertymgr", "cip.props.PropertyManager", "Property Manager" },
		{ "reset", "cip.system.ResetService", "Reset Service" },
		{ "localizationmgr", "cip.l10n.LocalizationManager", "Localization Manager" }
	};

	/**
		The first modules to be loaded. These modules support tracing.
		Each entry: short name, class name, descriptive name
	*/
	private static final String[][] TRACE_MODULES = {
		{ "traceManager", "cip.logger.TraceManagerService", "Trace Manager" },
		{ "traceService", "cip.logger.TraceService", "Trace Service" }
	};

	private SystemManager() {
	}

	public static TimerManager getTimerManager() {
		return timerManager;
	}

	public static void setTimerManager( TimerManager timerManager ) {
		SystemManager.timerManager = timerManager;
	}

	public static ApplicationManager getApplicationManager() {
		return applicationManager;
	}

	public static void setApplicationManager( ApplicationManager applicationManager ) {
		SystemManager.applicationManager = applicationManager;
	}

	public static PropertyManagerServices getPropertyManager() {
		return propertyManager;
	}

	public static void setPropertyManager(
		PropertyManagerServices propertyManager ) {
		SystemManager.propertyManager = propertyManager;
	}

	public static HelpManagerApi getHelpManager() {
		return helpManager;
	}

	public static void setHelpManager( HelpManagerApi helpManager ) {
		SystemManager.helpManager = helpManager;
	}

	public static int getMaxModules() {
		return MAX_MODULES;
	}

	private static boolean firstRun = true;

	public static void main( String[] args ) {
		// The first call starts at once. Any later call blocks until unloadSystem signals
		// startupLatch, so a new startup begins only after the previous unload.
		if (firstRun) {
			firstRun = false;
		} else {
			startupLatch.await();
		}

		// Trace modules are set up on the calling thread before the loader thread starts.
		initTraceModules( args );

		loader = new StartupModuleLoader();
		loader.start();
	}

	/**
		Register the service provider for the specified class of service.
		@param ifc the class of service being provided
		@param service the provider of the specified class of service
	*/
	public static void registerService( Class ifc, InterfaceProvider service ) {
		// A second provider for the same class replaces the first. Hashtable rejects null keys and
		// values with NullPointerException.
		servicesByClass.put( ifc, service );
	}

	/**
		Unregister the specified class of service.
		@param ifc the class of service being provided, which shall be removed from this SystemManager.
	*/
	public static void unregisterService( Class ifc ) {
		servicesByClass.remove( ifc );
	}

	/**
		Get the provider for the specified class of service.
		@param ifc the class of service being provided
		@return the service provider
	*/
	public static InterfaceProvider getService( Class ifc ) {
		return( (InterfaceProvider )servicesByClass.get( ifc ) );
	}

	/**
		Register an item by its name.
		@param item the item
	*/
	public static void registerItem( Resource item ) {
		// An item with the same name replaces the earlier one, which is not closed here. The item
		// is reopened only after it can be found by name.
		itemsByName.put( item.getName(), item );
		item.reopen();
	}

	/**
		Unregister an item by its name.
		@param item the item
	*/
	public static void unregisterItem( Resource item ) {
		itemsByName.remove( item.getName() );
		item.close();
	}

	/**
		Get the specified item by its name.
		@param n the name of the item
		@return the item specified, given its name.
	*/
	public static Resource getItem( String n ) {
		return( (Resource)itemsByName.get( n ) );
	}

	// The same calls under the names that callers use.
	public static PropertyManagerServices getInstance() { return propertyManager; }
	public static PropertyManagerServices getPropertyServices() { return propertyManager; }
	public static PropertyManagerServices getProperties() { return propertyManager; }
	public static PropertyManagerServices getPropertyRegistry() { return propertyManager; }
	public static PropertyManagerServices getServices() { return propertyManager; }
	public static InterfaceProvider getModule( Class ifc ) { return getService( ifc ); }
	public static InterfaceProvider lookup( Class ifc ) { return getService( ifc ); }
	public static InterfaceProvider getComponent( Class ifc ) { return getService( ifc ); }
	public static void registerInterface( Class ifc, InterfaceProvider p ) { registerService( ifc, p ); }
	public static void register( Class ifc, InterfaceProvider p ) { registerService( ifc, p ); }
	public static void unregisterInterface( Class ifc ) { unregisterService( ifc ); }
	public static void unregister( Class ifc ) { unregisterService( ifc ); }
	public static void addResource( Resource item ) { registerItem( item ); }
	public static void register( Resource item ) { registerItem( item ); }
	public static void removeResource( Resource item ) { unregisterItem( item ); }
	public static void unregister( Resource item ) { unregisterItem( item ); }
	public static Resource getResource( String n ) { return getItem( n ); }
	public static InterfaceProvider lookupService( Class ifc ) { return getService( ifc ); }
	public static void registerModule( Class ifc, InterfaceProvider p ) { registerService( ifc, p ); }
	public static void unregisterModule( Class ifc ) { unregisterService( ifc ); }
	public static void removeService( Class ifc ) { unregisterService( ifc ); }
	/** True once the system is RUNNING (in service). */
	public static boolean isReady() { return getSystemState() == STATE_RUNNING; }
	public static ApplicationManager getAppManager() { return applicationManager; }
	public static ApplicationManager getAppMonitor() { return applicationManager; }
	public static HelpManagerApi getHelpController() { return helpManager; }
	public static cip.callagent.CallControlManager getCallManager() { return (cip.callagent.CallControlManager)getService( cip.callagent.CallControlManager.class ).getInterface( cip.callagent.CallControlManager.class ); }

	/**
		The list of current modules.
	*/
	private static final Vector modules = new Vector( MODULES_CAPACITY );
	
	/**
        The mapping of module short names to modules.
	*/
	private static final Hashtable modulesByName = new Hashtable( MODULES_CAPACITY );
	

	/**
		Get a complete list of the current modules.
		@return a copy of the current set of modules
	 */
	public static ModuleBase[] getModules() {
		// Returns a snapshot taken under the lock, so callers can iterate while modules are added
		// or removed.
		synchronized ( modules ) {
			ModuleBase[] result = new ModuleBase[ modules.size() ];
			modules.copyInto( result );
			return( result );
		}
	}

	/**
		Create and preload a module instance.
		@param shortName the short name of the module
		@param className the class name of the module
		@param name the descriptive name of the module
		@return the module instance or null if loading fails
	*/
	private static ModuleBase preloadModule( String shortName, String className, String name ) {
		boolean preloaded = false;
		ModuleBase module = (ModuleBase )ObjectFactory.createByName(
			className, (moduleBaseClass == null) ? (moduleBaseClass = loadClass("cip.system.ModuleBase")) : moduleBaseClass );
		// A null from ObjectFactory means creation failed, and null is returned.
		if ( module != null) {
			synchronized ( modules ) {
				// The id is consumed even if preloading fails, so ids are never reused.
				int id = moduleCounter++;
				// The module is listed and named before preload() runs, so isModuleLoaded already
				// counts it during its own preload.
				modules.addElement( module );
				modulesByName.put(shortName, module);
				module.addListener( moduleListener );
				try {
					preloaded = module.preload( id, shortName, name );
				} catch (Throwable th) {
					// Anything rethrowFatal rethrows skips the logging and rollback below.
					ThrowableHandler.rethrowFatal(th, "SystemManager preloading module "+module);
					if (LoggerBinding.isEnabled(LogLevel.CRIT_LEVEL)) {
						LoggerBinding.logHandler.logFatal("SystemManager", "?", "Error preloading module "
							+ module + ": " + th);
						LoggerBinding.logHandler.logException(th);
					}
					
					modules.removeElement(module);
					modulesByName.remove(shortName);
					module.removeListener( moduleListener );
				}
			}
		}
		// A false return unlists the module through its UNLOADED notice, and the caller gets null.
		if ( !preloaded ) {
			module = null;
		}

		return( module );
	}

	/**
		Get the module's details from the Property Manager, given its
		short name.
		@param	shortName	the short name of the module
		@return String[2], where element #0 is the class name of the module,
		and element #1 is the name (description) of the module. If the module
		does not exist in the Property Manager, then null.
	*/
	private static String[] lookupModuleInfo( String shortName ) {
		String[] result = new String[ 2 ];
		try {
			// For shortName "reset" this reads "device.system.modules.reset" and then
			// "device.system.modules.reset.name". If either property is missing, the whole result
			// is null.
			String basePropertyName = MODULE_PROPERTY_PREFIX + shortName;
			result[ 0 ] = ((StringProperty )propertyManager.getProperty(
				basePropertyName )).getValue();
			basePropertyName += ".name";
			result[ 1 ] = ((StringProperty )propertyManager.getProperty(
				basePropertyName )).getValue();
		} catch (PropertyException e) {
			result = null;
		}
		return( result );
	}
	


	private static void initTraceModules(String[] logLevelArgs) {
		for( int i = 0, len = TRACE_MODULES.length; i < len; ++i ) {
			String shortName = TRACE_MODULES[ i ][ 0 ];
			if ( isModuleLoaded(shortName) ) {
				if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL ))
					LoggerBinding.logHandler.logDebug("SystemManager", "?", shortName + " already loaded.");
			} else {
				// Each trace module is loaded right after its own preload (the trace service once
				// it has the command line's level, so its own lines follow it). Core and listed
				// modules, by contrast, are all preloaded before any is loaded. The result of
				// load() is not checked here.
				ModuleBase traceModule = preloadModule( shortName, TRACE_MODULES[ i ][ 1 ], TRACE_MODULES[ i ][ 2 ] );
				
				//check if there is any log level passed in from command line
				if(logLevelArgs != null && logLevelArgs.length > 0) {
					if (traceModule instanceof TraceService){						
						for(int j = 0; j < logLevelArgs.length; j++) {
							LogLevel levelFromParameter = LogLevel.parse(logLevelArgs[j]);
							
							//we assign this log level to TraceService only if the log level is valid 
							if(levelFromParameter.toString().equalsIgnoreCase(logLevelArgs[j])) {
								//assign the log level to TraceService
								TraceService ts = (TraceService) traceModule;
							    TraceService.setGlobalLevel(levelFromParameter);							
							}			
						}
					}
				} //end if log level command line parameters
				if( traceModule != null ) {
					traceModule.load();	
				}
			} 		
		}
		
		if (LoggerBinding.isEnabled( LogLevel.DEBUG_LEVEL ))
			LoggerBinding.logHandler.logTrace("SystemManager", "?", "After initialization of Trace Modules");
	}

	/**
		Load all of the modules.
	*/
	private static void loadModules() {
		getModules();

		try {
			// preload and load the core modules
			int corePreloadCount = CORE_MODULES.length;
			// Sized for every core module. Only the first coreIndex slots are filled, because
			// modules already loaded are skipped.
			ModuleBase[] coreModules = new ModuleBase[ corePreloadCount ];
			int coreIndex = 0;
			// All core modules are preloaded before any is loaded. A single failure stops the
			// whole startup.
			for( int i = 0; i < corePreloadCount; ++i ) {
				String shortName = CORE_MODULES[ i ][ 0 ];			
				if ( isModuleLoaded(shortName) ) {
					if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL ))
						LoggerBinding.logHandler.logDebug("SystemManager", "?", shortName + " already loaded.");
				} else {
					String className = CORE_MODULES[ i ][ 1 ];
					String name = CORE_MODULES[ i ][ 2 ];
					ModuleBase module = preloadModule( shortName, className, name );
					if ( module == null ) {
						throw new ModuleLoadException( shortName + "/\"" + name + "\"" );
					}
					coreModules[ coreIndex++ ] = module;
				}
				
			} //for loop for CORE_MODULES 		
				
			try {
				// A new property is created on every pass. If registering it fails, the error is
				// only logged, and the field still holds the property so later state changes have
				// a target.
				systemState = new IntegerProperty( STATE_NONE );
				propertyManager.addProperty( systemState, "device.system.systemstate", false );
			}
			catch ( PropertyException e ) {
				if (LoggerBinding.isEnabled( LogLevel.DEBUG_LEVEL ))
					LoggerBinding.logHandler.logException(e);
			}
			
			synchronized ( modules ) {
				for( int i = 0; i < coreIndex; ++i ) {
					ModuleBase module = coreModules[ i ];
					try {
						if ( !module.load()) {
							throw new ModuleLoadException( module );
						}
					} catch (Throwable t) {
						ThrowableHandler.rethrowFatal(t, "SystemManager loading module "+module);
						if (LoggerBinding.isEnabled( LogLevel.CRIT_LEVEL ))
							LoggerBinding.logHandler.logFatal("SystemManager", "?", "error loading module " + module + ": " + t);
						if (LoggerBinding.isEnabled( LogLevel.CRIT_LEVEL ))
							LoggerBinding.logHandler.logException(t);
						// Modules loaded before the failure are not unloaded here.
						throw new ModuleLoadException( module );
					}
				}
			}

			try {
				// get the module list from the Property Manager
				StringListProperty modulesProperty = (StringListProperty )propertyManager.getProperty( MODULES_PROPERTY );
				
				//init command line target modules
			    StringListProperty commandlineTargetModules = null;
			    // Missing target or call-control lists are logged and treated as empty. A missing
			    // main module list aborts startup.
			    String commandlineTargetModstr[] = new String[0];
			    try {
			       commandlineTargetModules = (StringListProperty) propertyManager.getProperty(TARGET_MODULES_PROPERTY);
				   commandlineTargetModstr = commandlineTargetModules.getValue();

			    } catch (PropertyException ex) {
				  	SystemManager.logError("Encountered Property Exception while getting: " + TARGET_MODULES_PROPERTY );
			    }
				
				//init call control modules
				StringListProperty callControlModules = null;
				String callControlModuleStr[] = new String[0];
				try {
					
					callControlModules = (StringListProperty)propertyManager.getProperty( CALL_CONTROL_MODULES_PROPERTY );
					callControlModuleStr = callControlModules.getValue();
					
				} catch (PropertyException ex) {
					SystemManager.logError("Encountered Property Exception while getting: " + CALL_CONTROL_MODULES_PROPERTY );					
				}

				String[] moduleNames = modulesProperty.getValue();

				// The three lists are walked as one sequence. With 3 module names, 1 target name
				// and 2 call-control names, indices 0 to 2 read the module names, 3 reads the
				// target name, and 4 and 5 read the call-control names.
				final int remainingPreloadCount = moduleNames.length + commandlineTargetModstr.length + callControlModuleStr.length ;
				ModuleBase[] remainingModules = new ModuleBase[ remainingPreloadCount ];

				int remainingIndex = 0;
				String moduleName;
								
				// preload and load the other modules
				for( int i = 0; i < remainingPreloadCount; ++i ) {					
					//build up the remaining modules target list
					if( i <  moduleNames.length) {
									    
					    moduleName = moduleNames[ i ];	
									
					} else if ( i <  moduleNames.length + commandlineTargetModstr.length ) {
						moduleName = commandlineTargetModstr[i - moduleNames.length];			
					}else {
					         moduleName = callControlModuleStr[i - (moduleNames.length + commandlineTargetModstr.length)];
					
					}
					
						
					// Names that are already loaded, or repeated across the lists, are skipped,
					// because preloadModule registers each module immediately.
					if ( isModuleLoaded(moduleName) ) {
						//this module has been loaded already
						logInfo(moduleName + " already loaded. Continue.");
						continue;
					}

					// Get the class and name from the property manager
					String[] moduleInfo = lookupModuleInfo( moduleName );
					// An unknown name stops startup rather than being skipped.
					if ( moduleInfo == null ) {
						throw new ModuleLoadException( "\"" + moduleName
							+ "\" could not be found" );
					}

					// preload the module
					String moduleClassName = moduleInfo[ 0 ];
					String moduleTitle = moduleInfo[ 1 ];
					ModuleBase module = preloadModule( moduleName,
							moduleClassName, moduleTitle );
					if ( module == null )
						throw new ModuleLoadException(moduleClassName + "/\""
								+ moduleTitle + "\"");
					remainingModules[ remainingIndex++ ] = module;
				}
				
				// load the remaining modules 
				synchronized ( modules ) {
					for( int i = 0; i < remainingIndex; ++i ) {
						ModuleBase module = remainingModules[ i ];
						try {
							if ( !module.load() )
								throw new ModuleLoadException( module );

						} catch (Throwable t) {
							ThrowableHandler.rethrowFatal(t, "SystemManager loading module " + module);
							if (LoggerBinding.isEnabled( LogLevel.CRIT_LEVEL ))
								LoggerBinding.logHandler.logFatal("SystemManager",
									"?", "error loading module " + module + ": "
											+ t);
							if (LoggerBinding.isEnabled( LogLevel.CRIT_LEVEL ))
								LoggerBinding.logHandler.logException(t);
							throw new ModuleLoadException( module );
						}
					}
				}
			} catch (PropertyException e) {
				throw new ModuleLoadException(
						"Error querying PropertyManager: " + e);
			}

		} catch (ModuleLoadException e) {
			// Any failure leaves the system in STATE_ERROR, with no status listener attached and
			// without the startup-complete call.
			if (LoggerBinding.isEnabled( LogLevel.CRIT_LEVEL ))
				LoggerBinding.logHandler.logFatal("SystemManager", "?", e.getMessage() + ", loading halted");
			LoggerBinding.logHandler.logException(e);
			enterErrorState();
			return;
		}

		// Status changes reach the default listener through session thread 10.
		StatusSink sink = new StatusSink( defaultListener );
		MessageSink stub = new MessageSink( sink, getSessionThread( 10 ) );

		// This relies on ResetService having registered itself under this class in onPreload.
		// Otherwise getService returns null here.
		InterfaceProvider system = getService( (systemControlClass == null) ? (systemControlClass = loadClass("cip.system.SystemControl")) : systemControlClass );
		SystemControl proxy = (SystemControl )system.getInterface( 
				(systemControlClass == null) ? (systemControlClass = loadClass("cip.system.SystemControl")) : systemControlClass  );

		proxy.addStatusListener( new ReservationStatusNotifier( stub.getSink() ) );

		// RUNNING is set only after the listener is attached.
		systemState.setValue( STATE_RUNNING );
		SystemLifecycle.onStartupComplete();
	}

	/**
		Shut down the running system.
	*/
	public static void shutdown() {
		// State changes are made and signalled under stateLock. They need systemState, which
		// loadModules creates.
		synchronized ( stateLock ) {
			systemState.setValue( STATE_SHUTDOWN );
			stateLatch.signal();
		}
	}

	/**
		Enter the restart state.
	*/
	public static void enterRestartState() {
		synchronized ( stateLock ) {
			systemState.setValue( STATE_RESTART );
			stateLatch.signal();
		}
	}

	/**
		Has the user been registered?
		@return boolean indicating whether the user has been registered
	*/
	public static boolean isRegistered() {
		PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
		// A PropertyException from the lookup propagates to the caller.
		BooleanProperty reg = (BooleanProperty )propertyManager.getProperty( "device.settings.fullyregistered" );
		return( reg.getValue() );
	}

	/**
		Enter the upgrade state.
	*/
	public static void enterUpgradeState() {
		synchronized ( stateLock ) {
			systemState.setValue( STATE_UPGRADE );
			stateLatch.signal();
		}
	}

	/**
		Enter the error state.
	*/
	protected static void enterErrorState() {
		synchronized ( stateLock ) {
			if ( systemState == null ) {
				systemState = new IntegerProperty( STATE_NONE );
			}
			systemState.setValue( STATE_ERROR );
			stateLatch.signal();
		}
	}

	/**
	 *Show the Startup Message
	 */
	private static void showStartupMessage() {
	    InterfaceProvider taskBarProvider = getService( (taskBarModelClass == null) ? (taskBarModelClass = loadClass("app.TaskBarModel")) : taskBarModelClass );

	    // Nothing is shown unless both the provider and its interface are present.
	    if ( taskBarProvider != null) {
	        TaskBarModel taskBar = (TaskBarModel)taskBarProvider.getInterface( (taskBarModelClass == null) ? (taskBarModelClass = loadClass("app.TaskBarModel")) : taskBarModelClass );
	        if ( taskBar != null) {
		    taskBar.addEntry(new AppEntry(LocalizedStrings.getString(454), 1, 0));
	        }
	    }
	}

	/**
	 * @param state
	 */
	private static void dispatchStateEvent(int state) {
	    switch (state) {
	    case STATE_ERROR:
		    logInfo("***Calling StaticInitializer.onStartupError()***");
		    SystemLifecycle.onStartupError();
	    	break;
	    case STATE_UPGRADE:
		    logInfo("***Calling StaticInitializer.onUpgrade()***");
	        SystemLifecycle.noop();
	    	break;

	    case STATE_RESTART:
		    logInfo("***Calling StaticInitializer.onRestart()***");
	        SystemLifecycle.onRestart();
	    	break;

	    case STATE_SHUTDOWN:
		    logInfo("***Calling StaticInitializer.onShutdown()***");
	        SystemLifecycle.onShutdown();
	    	break;

	    // Every other state, including RUNNING, NONE and UNLOADED, is handled as a restart.
	    default:
		    logInfo("***DEFAULTING: StaticInitializer.onShutdown()***");
	        SystemLifecycle.onRestart();
	    	break;
	    }
	}

	/**
	 * create and start the shutdown timeout thread
	 */
	private static void startShutdownTimeout(int state) {
	    try
	    {
		// If the timeout thread cannot be created or started, the state event is dispatched at
		// once on this thread instead.
		ShutdownThread st = new ShutdownThread(state);
		st.start();
	    }
	    catch (Throwable t)
	    {
		logError("CAUGHT EXCEPTION IN SHUTDOWN TIMEOUT THREAD" + t);
		LoggerBinding.logHandler.logException(t);
		dispatchStateEvent(state);
	    }
	}


	/**
	 * unload all currently running modules AND all running session threads
	 */
	private static void unloadSystem() {
	    logInfo("*systemUnload -->*");
	    // Modules are unloaded before session threads are shut down and the table is cleared.
	    unloadAllModules();

	    shutDownSessions();
	    sessionThreads.clear();


	    logInfo("*systemStateProperty.setValue( SYSTEM_UNLOADED )*");
	    // STATE_UNLOADED is committed before the latches are signalled. startupLatch then releases
	    // a waiting later call to main().
	    systemState.setValue( STATE_UNLOADED );
	    systemState.commit();
	    unloadLatch.signal();

	    startupLatch.signal();
	    logInfo("*<-- systemUnload*");
	}


	/**
		Handle a systemError.
	 */
	protected static void handleStartupError() {
	    showStartupMessage();
	    // The timeout thread is started before unloading, so it runs alongside unloadSystem.
	    startShutdownTimeout(SystemManager.STATE_ERROR);
	    unloadSystem();
		SystemLifecycle.onStartupError();
	}

	protected static void handleShutdown() {
	    showStartupMessage();
	    startShutdownTimeout(SystemManager.STATE_SHUTDOWN);
	    unloadSystem();
		SystemLifecycle.onShutdown();
	}

	/**
		Handle a Warm Restart.
	 */
	protected static void handleRestart() {
	    showStartupMessage();
	    startShutdownTimeout(SystemManager.STATE_RESTART);
	    unloadSystem();
		SystemLifecycle.onRestart();
	}

	/**
		Handle a Firmware Upgrade.
	 */
	protected static void handleUpgrade() {
	    showStartupMessage();
	    startShutdownTimeout(SystemManager.STATE_UPGRADE);
	    unloadSystem();
	    SystemLifecycle.noop();
	}

	/** 
	    Check if the module has been loaded or not
	*/
	private static boolean isModuleLoaded(String shortName) {		
		// Linear search over a snapshot; the answer can be out of date once the lock is released.
		ModuleBase[] loaded = getModules();
		int loadedCount = loaded.length;

		boolean result = false;

		for (int i=0; i < loadedCount; i++) {
			if (loaded[i].getShortName().equals(shortName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	private static boolean isTraceModule(String shortName) {
		for (int i = 0; i < TRACE_MODULES.length; i++)
			if (TRACE_MODULES[i][0].equals(shortName)) return true;
		return false;
	}

	/**
		Unload all of the currently loaded modules.
	*/
	private static void unloadAllModules() {
		logInfo("unloadAllModules ->");

		ModuleBase[] loaded = getModules();

		logInfo("Unload in this order: ");
		for(int i=loaded.length-1; i >=0; i--){
			logInfo(loaded[i].getDescriptiveName());
		}

		int i = 0;
		try {
			// Modules are unloaded in reverse order of registration, so the last module preloaded
			// goes first.
			// A restart keeps the trace modules: main finds them loaded, and the logger
			// interfaces that classes hold in static fields stay bound.
			for(i=loaded.length-1; i >=0; i--)
				if (systemState.getValue() != STATE_RESTART || !isTraceModule(loaded[i].getShortName()))
					loaded[i].unload();
		} catch( Throwable t) {
			//remove the failing module
			removeModule(loaded[i]);

			logInfo(t.toString());
			LoggerBinding.logHandler.logException(t);

			unloadAllModules();
			return;
		}

		logInfo("<- unloadAllModules ");
		return;
	}

	/**
	 *	shutdown all running session threads
	 */
	private static void shutDownSessions() {
	    synchronized ( sessionThreads )
	    {
		for( Enumeration e = sessionThreads.elements(); e.hasMoreElements(); )
		{
		    ServiceThread t = (ServiceThread) e.nextElement();

		    // Each thread is shut down before it is removed; unloadSystem clears the table again
		    // afterwards.
		    t.shutDown();
		
		    sessionThreads.remove(t);
		}					
	    }
	}

	/**
		Log that the module is preloading.
		@param module the module being preloaded
	*/
	private static void logPreloading( ModuleBase module ) {
		logInfo( "module " + module + " is PRELOADING" );
	}

	/**
		Log that the module is loading.
		@param module the module being loaded
	*/
	private static void logLoading( ModuleBase module ) {
		logInfo( "module " + module + " is LOADING" );
	}

	/**
		Log that the module is loaded.
		@param module the module being loaded
	*/
	private static void logLoaded( ModuleBase module ) {
		logInfo( "module " + module + " is LOADED" );
	}

	/**
		Log that the module is unloading.
		@param module the module being unloaded
	*/
	private static void logUnloading( ModuleBase module ) {
		logInfo( "module " + module + " is UNLOADING" );
	}

	/**
		Remove the module being unloaded.
		@param module the module being unloaded
	*/
	private static void removeModule( ModuleBase module ) {
		logInfo( "module " + module + " is UNLOADED" );
		synchronized ( modules ) {
			modules.removeElement( module );
			modulesByName.remove(module.getShortName());
		}
	}

	/**
		The lock used for objects related to the system state.
	*/
	private static Object stateLock = new Object();

	/**
		The state property of the system.
	*/
	private static IntegerProperty systemState = null;

	/**
	*	the mapping of session IDs into session threads, which must be cleaned
	*/
	private static Hashtable sessionThreads = new Hashtable(SESSION_CAPACITY);

	////// STATES ////////////////////////////////////////////////
	
	/**
		No state defined.
	*/
	public static final int STATE_NONE = 0;

	/**
		State used for instigating a firmware upgrade.
	*/
	public static final int STATE_UPGRADE = 1;
	
	/**
		State used for instigating a restart.
	*/
	public static final int STATE_RESTART = 2;

	/**
		The state when the system is running.
	*/
	public static final int STATE_RUNNING = 3;

	/**
		The final state after all modules, etc. have been unloaded.
	*/
	public static final int STATE_UNLOADED = 4;

	/**
		The state after a startup error.
	*/
	public static final int STATE_ERROR = 5;
	
	/**
		State used for instigating a Shutdown.
	*/
	public static final int STATE_SHUTDOWN = 6;

	/**
		The latch used to signal changes in state.
	*/
	private static Condition stateLatch = new Condition( true );

	/**
		The latch used to signal when the system state is actually unloaded.
	*/
	private static Condition unloadLatch = new Condition( true );

	/**
		The latch main() waits on before starting again; signalled
		once the system has been unloaded.
	*/
	private static Condition startupLatch = new Condition( true );

	/**
		The loader used at startup.
	*/
	private static StartupModuleLoader loader;

	/**
		The default status listener for reservation status changes.
	*/
	private static StatusListener defaultListener = new SystemStatusListener();

	/**
		Get the service thread for a given session id, creating and
		starting it if needed.
		@param id the integer id of the session thread.
	*/
	public static MessageQueueThread getSessionThread( int id ) {
		synchronized ( sessionThreads )
		{
			// One thread per id, created and started on first use under the table lock. For
			// example, id 10 gives a thread named "System P10" with a queue of 128.
			Integer key = new Integer( id );
			MessageQueueThread st = (MessageQueueThread )sessionThreads.get( key );
			
			if ( st == null) {
				st = new MessageQueueThread( null, "System P"+id, SESSION_QUEUE_SIZE, id, true, false );
				sessionThreads.put(key, st);
				st.start();
			}
			return( st );
		}
	}

	/**
		The session queue size.
	*/
	private static final int SESSION_QUEUE_SIZE = 128;
	
	/**
		The listener added to every module.
	*/
	private static ModuleListener moduleListener;
	
	private static cip.logger.TraceLogger traceService;

	/**
		The name of the manager, for trace purposes.
	*/
	private static final String MANAGER_NAME = "SystemManager";
	public static void logInfo( String message ) {
		//initialize logger if it's not ready
		if (traceService == null) {
			// The lookup is retried on every call until a trace provider is registered. Until
			// then, messages are dropped.
			traceService = (TraceService)SystemManager.getService( (traceLoggerClass == null) ? (traceLoggerClass = loadClass("cip.logger.TraceLogger")) : traceLoggerClass );
		}

		if( traceService != null ) {
			traceService.logDebug(MANAGER_NAME, "n/a", message);
		}
	}
	
	public static void logError( String message ) {
		//initialize logger if it's not ready
		if (traceService == null) {
			traceService = (TraceService)SystemManager.getService( (traceLoggerClass == null) ? (traceLoggerClass = loadClass("cip.logger.TraceLogger")) : traceLoggerClass );
		}

		if( traceService != null ) {
			traceService.logError(MANAGER_NAME, "n/a", message);
		}
	}

    /**
	* Returns the current system startup status
	*/
    public static int getSystemState() {

	// STATE_NONE is reported until loadModules creates the property.
	if( systemState == null ) {
	    return SystemManager.STATE_NONE;
	} else {
	    return systemState.getValue();
	}
    }

	static Class loadClass(String name) {
		try {
			// The checked ClassNotFoundException becomes NoClassDefFoundError, so the cached class
			// lookups can be used inside expressions and field initializers.
			return Class.forName(name);
		} catch (ClassNotFoundException th) {
			throw new NoClassDefFoundError( th.getMessage() );
		}
	}

	static Class taskBarModelClass;
	static Class traceLoggerClass;
	static Class systemControlClass;
	static Class moduleBaseClass;

	static {
		// Runs when the class is loaded, so the module listener exists before any preloadModule
		// call.
		SystemLifecycle.redirectStreams();		
		moduleListener = new LifecycleAdapter();
	}
	
	static void handleResetPending() {
		enterRestartState();
	}

	static void handleLoadUpdateResetPending() {
		enterUpgradeState();
	}

	static void initialize() {
		loadModules();
	}

	static Condition getStateLatch() {
		return stateLatch;
	}

	static void notifyPreloading( ModuleBase module ) {
		logPreloading( module );
	}

	static void notifyLoading( ModuleBase module ) {
		logLoading( module );
	}

	static void notifyLoaded( ModuleBase module ) {
		logLoaded( module );
	}

	static void notifyUnloading( ModuleBase module ) {
		logUnloading( module );
	}

	static void notifyUnloaded( ModuleBase module ) {
		// Unloaded modules are removed from both the module list and the name map.
		removeModule( module );
	}

	static Condition getUnloadLatch() {
		return unloadLatch;
	}

	static IntegerProperty getSystemStateProperty() {
		return systemState;
	}

	static void notifyStateChanged(int state) {
		dispatchStateEvent( state );
	}
}
