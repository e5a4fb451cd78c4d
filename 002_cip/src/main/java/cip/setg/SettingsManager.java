/*
 * Lazily creates and returns one shared DefaultSettingsListener; synchronization keeps concurrent
 * first calls from creating two.
 */
package cip.setg;

public class SettingsManager
{
    
    private static PushRegistration instance = null;
    
    private SettingsManager()
    {
        
    }
    
    static synchronized PushRegistration getInstance()
    {
        if ( instance == null )
        {
            instance = new DefaultSettingsListener();
        }
        return instance;
    }

}
