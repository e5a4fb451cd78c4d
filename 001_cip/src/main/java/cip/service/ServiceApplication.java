/*
 * Overview page that ties the application's ServiceManager to its lifecycle: restoreMe starts the
 * manager with the launch argument, clearSuspended stops it and clears the ServiceRegistry, and
 * deinitialization clears the registry too.
 */
package cip.service;

import cip.go4.input.LazyComponent;
import cip.go4.input.OverviewPage;

/**
 *  Overview page to host the services.
 *	
 */

class ServiceApplication extends OverviewPage 
{
	ServiceApplication(LazyComponent lazycomponent, boolean flag)
	{
		super(lazycomponent, flag);
	}

	public final void restoreMe() 
	{
		serviceManager = ServiceManager.getInstance(getApplicationProxy().getApplication());
		serviceManager.start(getApplicationProxy().getLaunchArgument());
		super.restoreMe();
	}

	public final void clearSuspended()
	{
		super.clearSuspended();
		// Relies on restoreMe having run first to set serviceManager.
		serviceManager.stop(getApplicationProxy().getApplication());
		ServiceRegistry.getInstance(getApplicationProxy().getApplication()).clear();
	}

	protected final void onDeinitialize() 
	{
		super.onDeinitialize();
		ServiceRegistry.getInstance(getApplicationProxy().getApplication()).clear();
	}
	
	private ServiceManager serviceManager;
	
}
