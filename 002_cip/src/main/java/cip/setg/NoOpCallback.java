package cip.setg;

/**
 * Ignores both the flag and the reason; use it where a SettingsCallback is required but the
 * outcome is not needed.
 */
public class NoOpCallback implements SettingsCallback
{

	/**
	 * This method is implemented to support SettingsCallback
	 * interface contract. It does nothing.
	 */
    public void onResult(boolean result, String reason)
    {
    }
    
}
