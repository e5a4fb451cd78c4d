package cip.system;

/**
 * Listener interface for handling Module state change events
 * 
 */
public interface ModuleListener extends Listener
{
	/**
	 * Standard sink message family for control messages.
	 * 
	 */
	public static final MessageFamily family = new ControlFamily();
	
    /**
     * Module preloading event
     * 
     * @param m           module being preloaded.
     */
	void onPreloading(ModuleBase m);
	
    /**
     * Module loading event
     * 
     * @param m           module being loaded.
     */
	void onLoading(ModuleBase m);
	
    /**
     * Module loaded event
     * 
     * @param m           module that has been loaded.
     */
	void onLoaded(ModuleBase m);

    /**
     * Module unloading event
     * 
     * @param m           module being unloaded.
     */
	void onUnloading(ModuleBase m);
	
    /**
     * Module unloaded event
     * 
     * @param m           module that has been unloaded.
     */
	void onUnloaded(ModuleBase m);
}
