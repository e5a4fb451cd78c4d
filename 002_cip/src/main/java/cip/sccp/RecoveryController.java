/*
 * Wraps one DeviceRecoveryThread behind a lazily created shared instance and forwards timer,
 * alert, message, state and pause calls to it. getInstance creates the instance on first use;
 * shutdown stops the worker and clears the reference, so the next getInstance builds a new
 * controller with its own new worker. activate works in order: it resets the worker when its state
 * reads 0, starts the thread if it is not running, reloads connections, then posts a start event.
 * A static table maps incoming integer codes onto a smaller set of result codes and is handed out
 * whole by getCodeTable.
 */
package cip.sccp;

import cip.logger.LogLevel;
import cip.system.Timer;

import java.util.Hashtable;

final class RecoveryController {

	private static RecoveryController instance;
	private final DeviceRecoveryThread worker = new DeviceRecoveryThread ();
	/**
	 * Raw Hashtable keyed and valued by Integer objects; a key put twice keeps its last value, as
	 * with 0x0080, which is entered twice with the same value.
	 */
	private static Hashtable codeMap = new Hashtable ();

	/**
	 * Codes are mapped to the code given by the value.
	 */
	static {
		codeMap.put (new Integer (0x0000), new Integer (0x00));
		codeMap.put (new Integer (0x0009), new Integer (0x00));
		codeMap.put (new Integer (0x0002), new Integer (0x00));
		codeMap.put (new Integer (0x0013), new Integer (0x05));
		codeMap.put (new Integer (0x0014), new Integer (0x05));
		codeMap.put (new Integer (0x0015), new Integer (0x08));
		codeMap.put (new Integer (0x0016), new Integer (0x08));
		codeMap.put (new Integer (0x00c0), new Integer (0x08));
		codeMap.put (new Integer (0x00c1), new Integer (0x08));
		codeMap.put (new Integer (0x00c2), new Integer (0x08));
		codeMap.put (new Integer (0x00c3), new Integer (0x08));
		codeMap.put (new Integer (0x00c4), new Integer (0x08));
		codeMap.put (new Integer (0x00c5), new Integer (0x08));
		codeMap.put (new Integer (0x00c6), new Integer (0x08));

		codeMap.put (new Integer (0x0001), new Integer (0x0c));
		codeMap.put (new Integer (0x0003), new Integer (0x0c));
		codeMap.put (new Integer (0x0004), new Integer (0x0c));
		codeMap.put (new Integer (0x0005), new Integer (0x0c));
		codeMap.put (new Integer (0x001b), new Integer (0x0c));
		codeMap.put (new Integer (0x0080), new Integer (0x0c));
		codeMap.put (new Integer (0x0017), new Integer (0x0c));
		codeMap.put (new Integer (0x007B), new Integer (0x0c));
		codeMap.put (new Integer (0x007D), new Integer (0x0c));
		codeMap.put (new Integer (0x007E), new Integer (0x0c));
		codeMap.put (new Integer (0x007F), new Integer (0x0c));
		codeMap.put (new Integer (0x0080), new Integer (0x0c));
		codeMap.put (new Integer (0x0081), new Integer (0x0c));
		codeMap.put (new Integer (0x0082), new Integer (0x0c));
		codeMap.put (new Integer (0x0083), new Integer (0x0c));
		codeMap.put (new Integer (0x0084), new Integer (0x0c));
		codeMap.put (new Integer (0x0085), new Integer (0x0c));
		codeMap.put (new Integer (0x0086), new Integer (0x0c));
		codeMap.put (new Integer (0x0087), new Integer (0x0c));
		codeMap.put (new Integer (0x0088), new Integer (0x0c));
		codeMap.put (new Integer (0x0089), new Integer (0x0c));
		codeMap.put (new Integer (0x008A), new Integer (0x00c));
		codeMap.put (new Integer (0x008B), new Integer (0x00c));
	}


	private RecoveryController () {
	}

	static Class ownerClass;

	static Class loaderClass;

	static Class helperClass;

	private static void logDebug (String text) {
		if (SccpLog.isEnabled (LogLevel.DEBUG)) {
			SccpLog.logger.debug ("DevRecoveryTask", "?",text);
		}
	}

	private static void logError (String text) {
		if (SccpLog.isEnabled (LogLevel.ERROR)) {
			SccpLog.logger.error ("DevRecoveryTask", "?",text);
		}
	}


	/**
	 * Returns the only existing instance of the RecoveryController
	 */
	public static synchronized RecoveryController getInstance () {
		if (instance == null) {
			instance = new RecoveryController ();
		}
		return instance;
    }


	protected int getWorkerCount () {
		return worker.getTaskCountTotal ();
	}

	/**
	 * Activates the recovery thread
	 */
	public void activate () {
		// A worker state of 0 triggers resetState, which re-enables recovery before resetting the
		// worker.
		if (DeviceRecoveryThread.getState (worker) == 0) {
			resetState ();
		}
		if (!worker.isRunning ()) {
			worker.start ();
		}
		// Runs on every call, even when the thread was already running, and is followed by refresh
		// posting a start event.
		worker.reloadConnections ();
		refresh ();
    }


	/**
	 * Shuts down the recovery worker and drops the instance
	 */
	public void shutdown () {
        worker.shutDown ();
		instance = null;
	}


	/**
	 * Resets the state of the recovery.
	 */
	public void resetState () {
		worker.enableRecovery ();
		worker.reset ();
	}


	/**
	 * Returns the next timeout
	 */
	public int getTimeout () {
		int interval = worker.findFirstReady ();
		return interval;
	}

	protected int getStatus () {
        return worker.findPrimary ();
	}


	/**
	 * Creates a timer for the given token on the worker's dispatcher.
	 */
	protected Timer newConnection (String token, long timeout, int count) {
		// Both values at -1 select the two-argument Timer on the worker's dispatcher; any other
		// pair, including one with only a single -1, uses the timeout and count form.
		if (timeout == -1 && count == -1) {
			return new Timer(worker.dispatcher, token);
		}
		else {
			return new Timer(worker.dispatcher, timeout, count, token);
		}
	}

	protected void refresh () {
		worker.postStartEvent ();
    }

	protected int getCount () {
		return worker.getPrimaryTimeout ();
	}

	protected void setAlert(String message, int code, int severity) {
		worker.setAlert(message, code, severity);
	}

	/** ConManagerTask's names: a timed alert, and the lockout message (shown like logMessage). */
	protected void showMessage(String message, int delay, int level) {
		// The delay argument becomes setAlert's code parameter.
		setAlert(message, delay, level);
	}

	protected void setLockoutMessage(String message) {
		logMessage(message);
	}

	/** Shows a recovery notice, such as call preservation (= logMessage). */
	protected void report(String message) {
		// Same path as setLockoutMessage: both end in the worker's logMessage.
		logMessage(message);
	}

	protected void logMessage(String message) {
		worker.logMessage(message);
	}

	protected CallbackListener getStore() {
		return worker.getStateManager();
	}

	/**
	 * Passes the flag straight to the worker's setPaused, so true here means paused.
	 */
	protected void setEnabled(boolean isPaused) {
		worker.setPaused(isPaused);
	}


	static Class loadClass (String name) {
		try {
			// A missing class is rethrown as NoClassDefFoundError carrying the original message,
			// so callers need not catch a checked exception.
			return Class.forName (name);
		}
		catch (ClassNotFoundException e) {
			NoClassDefFoundError ex = new NoClassDefFoundError (e.getMessage ());
			throw ex;
		}
	}

	//Methods to access the log:
	static void debug (String msg) { logDebug (msg); }
	static void error (String msg) { logError (msg); }


	static Hashtable getCodeTable () {
		return codeMap;
	}
}
