package cip.system;

import app.SelectableItem;

/**
 * base interface for resource handlers.
 */
public interface Handler 
{
	/**
	 * Overloads for handling a resource with or without a selection.
	 */
	void handle(SelectableItem selection, Resource resource);
	
	void handle(Resource resource);
}
