package cip.comp;

/**
 * A list entry that creates its component on first use, under the name the 002 lists call it
 * (the 001 name is LazyComponent; same constructor).
 */
public abstract class ComponentItem extends LazyComponent
{
	public ComponentItem(Object value, Class type, String label, DataItem feature)
	{
		super(value, type, label, feature);
	}
}
