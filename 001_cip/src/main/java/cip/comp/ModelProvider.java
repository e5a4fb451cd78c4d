/*
 * Gives access to a component's ComponentControl; Component and ComponentView implement it.
 */
package cip.comp;

public interface ModelProvider
{
	public ComponentControl getModel2();
}
