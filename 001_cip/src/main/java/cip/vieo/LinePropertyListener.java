/*
 * Copies a line property's label into its LineHandler's lineName. An added property is handled as
 * a change, so the name is set as soon as the property appears.
 */
package cip.vieo;

import cip.callagent.LineProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Keeps a LineHandler's line name up to date with its line property.
 */
final class LinePropertyListener implements IPropertyListener {

	private final LineHandler handler;

	LinePropertyListener(LineHandler handler) {
		this.handler = handler;
	}

	public void propertyChanged(Property property) {
		// Any other property type is ignored, and the handler keeps its previous name.
		if (property instanceof LineProperty) {
			handler.lineName = ((LineProperty) property).getLabel();
		}
	}

	public void propertyAdded(Property property) {
		propertyChanged(property);
	}

	/**
	 * Removal leaves the last copied name in place.
	 */
	public void propertyRemoved(Property property) {
	}
}
