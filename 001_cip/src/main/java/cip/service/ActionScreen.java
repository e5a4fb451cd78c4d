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
	 * Selecting invokes the row's feature, and deselecting does nothing.
	 */
	public void onSelect()
	{
		feature.invoke();
	}

	public void onDeselect()
	{
	}

}
