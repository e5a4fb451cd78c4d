package app;

// ########################################################################
final class ApplicationTimerTask extends cip.system.Resource
{
	private SoftkeyManager manager;

	/**
	 * Create a resource with a name
	 */
	public ApplicationTimerTask(String name, SoftkeyManager manager)
	{
		super(name, manager != null);
		setManager(manager);
	}

	public SoftkeyManager getManager()
	{
		return manager;
	}

	/**
	 * The resource is enabled exactly while a manager is set; with no manager, onIdle leaves
	 * everything untouched.
	 */
	public void setManager(SoftkeyManager manager)
	{
		this.manager = manager;
		setEnabled(manager != null);
	}

	/** As setManager. */
	public void setSoftkeys(SoftkeyManager manager)
	{
		setManager(manager);
	}

	/** As getManager. */
	public SoftkeyManager getSoftkeyManager()
	{
		return manager;
	}

	/**
	 * Clear the manager's items when the resource becomes idle.
	 */
	protected void onIdle()
	{
		if (manager != null)
			manager.setItems(new FeatureHandle[0], null);
	}
}
