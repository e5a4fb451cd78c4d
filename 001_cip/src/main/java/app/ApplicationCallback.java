package app;

/**
 * The <code>ApplicationCallback</code> manages listeners registered per service.
 */
public interface ApplicationCallback
{       
	
    /**
     * Adds a listener for the given service.
     * @param service the service name.
     * @param listener listener to add.
     */
    public void addSequence(String service, ServiceLocator listener);

    /**
     * Removes a listener for the given service.
     * @param service the service name.
     * @param listener listener to remove.
     */
    public void removeSequence(String service, ServiceLocator listener);

    /**
     * Sets whether manager is enabled.
     */
    public void setEnabled(boolean enabled);
    
    /**
     * Returns whether manager is enabled.
     */
    public boolean isEnabled();
}
