/*
 * Entry of the applications menu whose activation opens the inherited help item.
 */
package cip.g3.menuapp;

import cip.app.Feature;
import cip.comp.ValueSource;
import cip.go4.input.ComponentItem;

public class MenuItem extends ComponentItem
{
	public MenuItem(String id, ValueSource valueSource, Feature feature)
	{
		super(id, valueSource, feature);
	}

	@Override
	public void activate()
	{
		helpItem.open();
	}
}
