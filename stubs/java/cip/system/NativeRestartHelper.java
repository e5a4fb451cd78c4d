package cip.system;

/**
 * Stand-in for the native restart helper of the phone's host program, which the Java layer
 * tells when startup, shutdown or a restart is reached. Here the host is this JVM: a restart
 * starts the program again through SystemManager.main, a completed shutdown ends the JVM, and
 * startup results are printed.
 */
final class NativeRestartHelper {

	private NativeRestartHelper() {}

	static void onStartupComplete() {
		System.out.println("NativeRestartHelper: startup complete");
	}

	static void onStartupError() {
		System.out.println("NativeRestartHelper: startup error");
	}

	static void onShutdownComplete() {
		System.out.println("NativeRestartHelper: shutdown complete");
		System.exit(0);
	}

	static void onRestart() {
		System.out.println("NativeRestartHelper: restart");
		// the program starts again: its output goes to the trace again, as at the first start
		SystemLifecycle.redirectStreams();
		new Thread("Restart") {
			public void run() {
				SystemManager.main(new String[0]);
			}
		}.start();
	}
}
