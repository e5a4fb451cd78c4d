package cip.setg;

/**
 * This class implements the <code>SettingsCallback</code>
 * and ignores the result.
 *
 */
public class NoOpCallbackAlt implements SettingsCallback
{
    
	/**
	 * This method is implemented to support SettingsCallback
	 * interface contract.
	 */
    public void onResult(boolean result, String reason)
    {
    }
}
