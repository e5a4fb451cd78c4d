package cip.system;

/**
 * The message used to notify the source and sink side of the change in status of modules
 * 
 * 
 */
public final class ModuleEventNotifier extends Proxy implements ModuleListener
{
	/**
	 * All five events share this ID. The new state travels as an Integer in the second parameter,
	 * and that is what tells them apart.
	 */
	private static final short MODULE_EVENT = 0;
	
	/**
	 * Constructor
	 * 
	 * @param ms
	 *            The message sink
	 */
	public ModuleEventNotifier(MessageSink2 ms) {
		super(ms);
	}

	/**
	 * Module preloading event
	 * 
	 * @param m
	 *            module being preloaded.
	 */
	public void onPreloading(ModuleBase m) {
		// The module is the first parameter and the ModuleBase state constant is the second.
		// Receivers must read both.
		getSink().sinkMessage(
			new Message(ModuleListener.family, this, MODULE_EVENT, m,
						new Integer(ModuleBase.PRELOADING)));
	}

	/**
	 * Module loading event
	 * 
	 * @param m
	 *            module being loaded.
	 */
	public void onLoading(ModuleBase m) {
		getSink().sinkMessage(
			new Message(ModuleListener.family, this, MODULE_EVENT, m,
						new Integer(ModuleBase.LOADING)));
	}

	/**
	 * Module loaded event
	 * 
	 * @param m
	 *            module that has been loaded.
	 */
	public void onLoaded(ModuleBase m) {
		getSink().sinkMessage(
			new Message(ModuleListener.family, this, MODULE_EVENT, m,
						new Integer(ModuleBase.LOADED)));
	}

	/**
	 * Module unloading event
	 * 
	 * @param m
	 *            module being unloaded.
	 */
	public void onUnloading(ModuleBase m) {
		getSink().sinkMessage(
			new Message(ModuleListener.family, this, MODULE_EVENT, m,
						new Integer(ModuleBase.UNLOADING)));
	}

	/**
	 * Module unloaded event
	 * 
	 * @param m
	 *            module that has been unloaded.
	 */
	public void onUnloaded(ModuleBase m) {
		getSink().sinkMessage(
			new Message(ModuleListener.family, this, MODULE_EVENT, m,
						new Integer(ModuleBase.UNLOADED)));
	}
}
