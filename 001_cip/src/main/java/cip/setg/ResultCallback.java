package cip.setg;

/**
 * Status is true on success; message may be null even on failure.
 */
public interface ResultCallback {
	/**
	 * Callback from child model when result is known.
	 * @param status Success/failure
	 * @param message Error message or null if not known.
	 */
	public void onResult(boolean status, String message);
}
