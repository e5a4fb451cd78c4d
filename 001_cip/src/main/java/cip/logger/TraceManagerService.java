/*
 * Runs the trace control service. Preload creates the registry and a queued proxy around a
 * HandlerSink, then registers the service under TraceControl; load starts native tracing, reads
 * log.properties and starts an IPC config thread; unload undoes these steps. Settings are kept in
 * two static tables, one for debug and one for show, that map each setting to the listener told
 * about level changes. The registry holds the rows that saveConfig writes. Lines naming
 * jvm|debug|ALL or StartUp update the two fixed settings instead of adding a row, and each add or
 * remove rewrites the whole file.
 */
package cip.logger;

import app.io.PathResolver;
import app.io.SafeFileWriter;
import cip.system.InterfaceProvider;
import cip.system.Listener;
import cip.system.ModuleBase;
import cip.system.ServiceThread;
import cip.system.SystemManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps the Java trace settings in sync with the native trace system
 * and stores them in the file log.properties.
 */
public class TraceManagerService extends ModuleBase implements TraceControl, InterfaceProvider {

	/**
	 * Queued proxy around a HandlerSink. getInterface hands it out for TraceControl, so callers reach this
	 * service through the message queue.
	 */
	private TraceControl handler;

	// we shall hold just pairs of setting & corresponding
	// listener
	private static final Hashtable debugSettings = new Hashtable();
	private static final Hashtable showSettings = new Hashtable();

	/**
	 * Created in onPreload; onLoad and saveConfig use it, so preload must run before either of
	 * them.
	 */
	private static TraceRegistry registry;
	private static TraceManagerService instance;
	private ServiceThread configThread;
	public static final String CONFIG_FILE_NAME = "log.properties";
	/**
	 * The relative path local, trace and a trailing separator, resolved once when the class loads;
	 * the config file is this directory plus log.properties.
	 */
	private static String localTraceRoot = "local" + PathResolver.getSeparator() + "trace" + PathResolver.getSeparator() + "";
	private static String traceDirectory = PathResolver.resolvePath(localTraceRoot);
	public static final String STARTUP_MODULE = "StartUp";
	/**
	 * A config line that contains this text reloads allModulesSetting instead of adding a new
	 * setting.
	 */
	public static final String ALL_COMMAND = "jvm|debug|ALL";
	public static final String INVALID_COMMAND_MSG = "Invalid command request.";
	public static final String COMMAND_SUCCESS_MSG = "Successfully executed the command.";
	/**
	 * The fixed ALL row that the registry writes second; it is enabled, with key ALL and the
	 * NOTICE level as its filter.
	 */
	static final TraceSetting allModulesSetting = new TraceSetting("ALL", TraceSetting.DEBUG_TYPE, "ALL", "Enables Trace for all modules",
			LogLevel.NOTICE_LEVEL.toString(), true);

	/**
	 * The fixed StartUp row that the registry writes first; when it is read back, its filter
	 * becomes TraceService's global level.
	 */
	static final TraceSetting startUpSetting = new TraceSetting(STARTUP_MODULE, TraceSetting.DEBUG_TYPE, "StartUp",
			"Enables Startup traces for all modules", LogLevel.NOTICE_LEVEL.toString(), true);

	// trace listener for syncing java and native
	static TraceListener defaultListener = new NullTraceListener();

	// -----------------------------------------------------------
	public TraceManagerService() {
		// Keeps the most recently constructed service in a static field.
		instance = this;
	}

	//-----------------------------------------------------------
	public Listener getInterface(Class itf) {
		Listener result = null;
		// Only the TraceControl class gets the queued handler, which is null until onPreload has
		// run; other classes go to the base class.
		if (itf.equals(managerInterfaceClass != null ? managerInterfaceClass : (managerInterfaceClass = loadClass("cip.logger.TraceControl")))) {
			result = handler;
		} else {
			result = super.getInterface(itf);
		}
		return result;
	}

	//-----------------------------------------------------------
	protected boolean onPreload() {
		// The setup runs only if the base preload succeeds; the handler is built before
		// registration because getInterface hands it out.
		boolean result = super.onPreload();
		if (result) {
			registry = new TraceRegistry(this);
			handler = (TraceControl) getQueueManager().getProxy(new HandlerSink(this), TraceControl.FACTORY);
			SystemManager.registerService((managerInterfaceClass != null ? managerInterfaceClass : (managerInterfaceClass = loadClass("cip.logger.TraceControl"))), this);
		}
		return result;
	}

	//-----------------------------------------------------------
	protected boolean onLoad() {
		// Native tracing is started before any config line is read.
		NativeTraceManager.init(NativeTraceManager.ACTIVE);
		String command = null;
		try {
			File configFile = new File(traceDirectory + CONFIG_FILE_NAME);
			if (configFile.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(traceDirectory + CONFIG_FILE_NAME);

					BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

					TraceSetting setting;

					while ((command = reader.readLine()) != null) {
						if (command != null) {
							// The substring test also matches a commented-out line such as
							// #jvm|debug|ALL|...; when the global level is not NOTICE, it then
							// replaces the filter that was just reloaded.
							int conditionIndex = command.indexOf(ALL_COMMAND);
							if (conditionIndex >= 0) {
								allModulesSetting.reload(command);
								if (TraceService.globalLevel.getPriority() != LogLevel.NOTICE_LEVEL.getPriority()) {
									allModulesSetting.setFilter(TraceService.globalLevel.toString());
								}
								continue;
							} else {
								// This test runs only after the ALL test, and any line containing
								// StartUp anywhere takes this branch.
								conditionIndex = command.indexOf(STARTUP_MODULE);
								if (conditionIndex >= 0) {
									startUpSetting.reload(command);
									// Because the registry writes StartUp before ALL, the global
									// level is already set when the ALL line is checked during the
									// read.
									TraceService.setGlobalLevel(LogLevel.parse(startUpSetting.getFilter()));
									continue;
								}
							}
						}

						// Any other line becomes a new setting; parse returns null for a line with
						// fewer than five fields, such as a blank line, and that line is skipped.
						setting = TraceSetting.parse(command);
						if (setting != null) {
							if (setting.getType().equals(TraceSetting.DEBUG_TYPE)) {
								// A setting read from the file gets the no-op listener until a
								// module adds it again; a setting of any other type still goes
								// into the registry.
								debugSettings.put(setting, TraceManagerService.defaultListener);
							} else if (setting.getType().equals(TraceSetting.SHOW_TYPE)) {
								showSettings.put(setting, TraceManagerService.defaultListener);
							}
							// Rows read from the file start disabled, so a save made before a
							// module re-adds them writes them with a leading '#'.
							setting.enabled = false; // initially nothing is enabled
							registry.addSetting(setting);
						}
					}
					
					fis.close();
				} catch (IOException ex) {
					System.out.println("Failed to read the file");

				} catch (Exception e) {
					System.out.println("Failed to parse the line");
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException ignored) {
						}
					}
				}

			}
			// The config thread starts even when the file is missing or a line fails to parse; any
			// exception here is printed, and load still returns true.
			configThread = new IpcConnectionService(this, "TraceConfigThread");
			configThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	//-----------------------------------------------------------
	protected void onUnload() {
		debugSettings.clear();
		showSettings.clear();
		NativeTraceManager.init(NativeTraceManager.INACTIVE);
		configThread.shutDown();
		SystemManager.unregisterService((managerInterfaceClass != null ? managerInterfaceClass : (managerInterfaceClass = loadClass("cip.logger.TraceControl"))));
		super.onUnload();
	}

	//-----------------------------------------------------------
	public void addDebugSetting(TraceSetting debug, TraceListener listener) {
		// A null setting or listener makes the call do nothing.
		if (debug != null && listener != null) {
			debug.enabled = true;

			// Equality is by key, so this finds the stored row with the same key, for example one
			// read from the file. Its filter is copied onto the new object, so the saved level
			// survives, and the old object is dropped from the table and the registry.
			if (debugSettings.containsKey(debug)) {
				Enumeration keys = debugSettings.keys();
				TraceSetting key = null;
				while (keys.hasMoreElements()) {
					key = (TraceSetting) keys.nextElement();
					if (key.equals(debug)) {
						debug.setFilter(key.getFilter());
						debugSettings.remove(key);
						registry.removeSetting(key);
						break;
					}
				}
			}
			// Any global level other than NOTICE overrides the filter; for example, a global level
			// of ERROR sets the filter to ERROR's string, whatever was saved.
			int level = TraceService.globalLevel.getPriority();

			if (level != LogLevel.NOTICE_LEVEL.getPriority()) {

				debug.setFilter(TraceService.globalLevel.toString());
			}

			debugSettings.put(debug, listener);
			// The listener receives the level parsed from the filter, and sendTrace writes that
			// level's string back into the filter.
			sendTrace(listener, LogLevel.parse(debug.getFilter()), debug);
			// The earlier removal of the equal-key row keeps a single registry row for this key.
			registry.addSetting(debug);
			saveConfig();
		}
	}

	//-----------------------------------------------------------
	public void addShowSetting(TraceSetting show, TraceListener listener) {
		if (show != null && listener != null) {
			show.enabled = true;

			// Unlike the debug path, the old row's filter is not carried over; the new object
			// keeps its own filter.
			if (showSettings.containsKey(show)) {
				showSettings.remove(show);
				registry.removeSetting(show);
			}

			showSettings.put(show, listener);
			registry.addSetting(show);
			saveConfig();
		}
	}

	//-----------------------------------------------------------
	public void removeDebugSetting(TraceSetting debug) {
		if (debug != null) {
			// Like a setting read from the file, it stays disabled (saved commented out with its
			// level) until the module adds it again: each save writes every module's row.
			debug.enabled = false;
			debugSettings.put(debug, TraceManagerService.defaultListener);
			saveConfig();
		}
	}

	//-----------------------------------------------------------
	public void removeShowSetting(TraceSetting show) {
		if (show != null) {
			show.enabled = false;
			// The setting stays in the registry, so the next save writes it commented out.
			showSettings.put(show, TraceManagerService.defaultListener);
			saveConfig();
		}
	}

	//-----------------------------------------------------------
	static void saveConfig() {
		try {
			File traceFile = new File(traceDirectory + CONFIG_FILE_NAME);
			// Creates the directory if it is missing, then truncates the file to zero length
			// before SafeFileWriter writes the new content.
			new File(traceDirectory).mkdirs();
			//first truncate the existing file
			RandomAccessFile file = new RandomAccessFile(traceFile, "rw");
			file.setLength(0);
			file.close();
			//now save the settings
			SafeFileWriter writer = new SafeFileWriter(traceFile);
			// Writes StartUp, then ALL, then each non-null registry row, with a line separator
			// between rows.
			registry.writeSettings(writer);
			writer.flush();
			writer.close();
			// flush the queued trace messages
			InterfaceProvider provider = SystemManager.getService((loggerInterfaceClass != null ? loggerInterfaceClass : (loggerInterfaceClass = loadClass("cip.logger.TraceLogger"))));
			// The queue is flushed only when a TraceLogger service is registered, and the cast
			// requires that service to be a TraceService; any exception is printed and swallowed.
			if (provider != null) {
				((TraceService) provider).getQueue().flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//-----------------------------------------------------------	
	static void sendTrace(TraceListener listener, LogLevel level, TraceSetting setting) {
		// A null listener is skipped, but the filter is still set to the level's string.
		if (listener != null) {
			listener.onTrace(level);
		}
		setting.setFilter(level.toString());
	}

	/**
	 * Enables or disables JVM logging.
	 *
	 * @param enable
	 *            <code>true</code>
	 *            to enable logging, <code>false</code>
	 *            to disable logging.
	 */
	public static synchronized void setLoggingEnabled(boolean enable) {
		NativeTraceManager.setLoggingEnabled(enable);
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * These class objects are cached lazily by the conditional expressions above; this
	 * loggerInterfaceClass is separate from TraceService's field of the same name.
	 */
	static Class loggerInterfaceClass;
	static Class managerInterfaceClass;
}
