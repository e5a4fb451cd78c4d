package cip.system;

/**
 * The 002 name of a named, reservable Resource (ButtonResource, as its callers name it).
 */
public class ButtonResource extends Resource
{
	public ButtonResource(String resourceName, boolean initiallyEnabled)
	{
		super(resourceName, initiallyEnabled);
	}
}
