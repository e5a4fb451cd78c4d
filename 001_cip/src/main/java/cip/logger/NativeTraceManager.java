package cip.logger;

/**
 * Wrapper around the native methods of the TraceServiceDll library.
 */
final class NativeTraceManager {

	/**
	 * Status values for init: onLoad passes ACTIVE and onUnload passes INACTIVE.
	 */
	static final int ACTIVE = 1;
	static final int INACTIVE = 0;

	private NativeTraceManager() {
	}

	/**
	 * Initialize native trace system.
	 */
	static native void init(int status);

	/**
	 * Handles IPC connections of the native trace system.
	 */
	static native void handleIPCConnections();

	/**
	 * Log a single trace message.
	 */
	static native int traceMessage(int appenderId, String traceMsg,
			boolean shouldBreak);

	static native void fireRegisterCmdEvent();

	static {
		// A load failure is only printed. The class still initializes, and any later native call
		// then throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("TraceServiceDll");
		} catch (Throwable uae) {
			uae.printStackTrace();
		}
	}

	/**
	 * Native method for enabling/disabling JVM logging from java.
	 * 
	 * @param enabled 
	 * <code>true</code> will enable logging on JVM level, <code>false</code> will disable it.
	 */
	static native void setLoggingEnabled(boolean enabled);

}
