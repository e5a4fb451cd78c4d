package cip.system;

/**
 * Stand-in for the native restart helper of the phone's host program, which the Java layer
 * tells when startup, shutdown or a restart is reached. Here the host is this JVM: a restart
 * starts the program again through SystemManager.main, a completed shutdown ends the JVM, and
 * startup results are printed. Asked to end (Ctrl-C, kill), the host shuts the running program
 * down through SystemManager.shutdown, and the JVM ends once that shutdown is complete.
 */
final class NativeRestartHelper {

	private NativeRestartHelper() {}

	private static final cip.util.Condition shutdownComplete = new cip.util.Condition();
	private static Thread host;

	static void onStartupComplete() {
		if (host == null) {
			host = new Thread("Host shutdown") {
				public void run() {
					if (SystemManager.getSystemState() == SystemManager.STATE_RUNNING) {
						SystemManager.shutdown();
						shutdownComplete.await();
					}
				}
			};
			Runtime.getRuntime().addShutdownHook(host);
		}
		System.out.println("NativeRestartHelper: startup complete");
	}

	static void onStartupError() {
		System.out.println("NativeRestartHelper: startup error");
	}

	static void onShutdownComplete() {
		System.out.println("NativeRestartHelper: shutdown complete");
		shutdownComplete.signal();
		// asked to end, the JVM is already ending: this call then waits for it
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
