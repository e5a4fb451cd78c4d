package cip.system;

/**
 * <code>ShutdownThread</code> is used to initiate the shutdown procedure  
 * 
 *
 */
final class ShutdownThread extends Thread
{
	private static final long SHUTDOWN_TIMEOUT = 20000L;
	private int exitCode;

	/**
	 * Create a shutdown thread.
	 * @param exitCode exit code passed on to the system manager
	 */
	ShutdownThread(int exitCode)
	{
		super("Shutdown Thread");
		this.exitCode = exitCode;
	}

	/**
	 * Run the shutdown thread.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// The unload latch starts before the state change, so its timeout also covers the
		// notification.
		SystemManager.getUnloadLatch().awaitMillis(SHUTDOWN_TIMEOUT);

		// Skips the change and the notification if the state already has this value.
		if (SystemManager.getSystemStateProperty().getValue() != 4)
		{
			SystemManager.getSystemStateProperty().setValue(4);
			SystemManager.notifyStateChanged(exitCode);
		}
	}
}
