package app;

// ########################################################################
public final class ApplicationTimerTask extends cip.system.Resource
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

	/**
	 * Shows the features on the softkeys, for the holder of this resource other than the
	 * application manager (an application's own bar, cip.app.SoftkeyManager).
	 */
	public void show(cip.app.Feature[] features)
	{
		if (manager == null)
			return;
		FeatureHandle[] items = new FeatureHandle[features.length];
		for (int i = 0; i < features.length; i++)
			items[i] = features[i] == null ? null : new FeatureHandle(manager, features[i]);
		manager.setItems(items, null);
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
