/*
 * Watches the property set for the forward property of one line, found by matching its name to
 * ForwardProperty.forwardName for that line's index. Any change, addition or removal of that
 * property marks the line property as changed.
 */
package cip.callagent;

import cip.props.IPropertyListener;
import cip.props.Property;

class LinePropertyListener implements IPropertyListener
{
	private final LineProperty lineProperty;

	LinePropertyListener(LineProperty p)
	{
		lineProperty = p;
	}

	/**
	 * Changes to properties with other names are ignored.
	 */
	public void propertyChanged(Property p)
	{
		//Code to Listen for any changes like name etc to a specific line property
		if (p.getName().equals(ForwardProperty.forwardName(LineProperty.indexOf(lineProperty))))
		{
			lineProperty.setPropertyChanged();
		}
	}

	public void propertyAdded(Property newProperty)
	{
		if(newProperty.getName().equals(ForwardProperty.forwardName(LineProperty.indexOf(lineProperty))))
		{
			// The listener registers itself on the added property, so later changes to that
			// property come back through propertyChanged.
			newProperty.addListener(this);
			lineProperty.setPropertyChanged();
		}
	}

	public void propertyRemoved(Property oldProperty)
	{
		if(oldProperty.getName().equals(ForwardProperty.forwardName(LineProperty.indexOf(lineProperty))))
		{
			ForwardProperty fp = (ForwardProperty)oldProperty;
			// A removal marks the line property as changed, as an update does.
			lineProperty.setPropertyChanged();
		}
	}
}
