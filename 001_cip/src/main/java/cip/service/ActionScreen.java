package cip.service;

import cip.app.Feature;
import cip.comp.ValueSource;
import cip.go4.input.MenuItem;

class ActionScreen extends MenuItem
{
	public ActionScreen( final String name, final ValueSource source, final Feature key )
	{
		super( name, source, key );
	}

	/**
	 * Selecting activates the feature controller, and deselecting does nothing.
	 */
	public void onSelect()
	{
		featureController.activate();
	}

	public void onDeselect()
	{
	}

}
