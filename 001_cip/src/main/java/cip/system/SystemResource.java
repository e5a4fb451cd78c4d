package cip.system;

/**
 * The 002 name of a named, reservable Resource (SystemResource, as its callers name it).
 */
public class SystemResource extends Resource
{
	public SystemResource(String resourceName, boolean initiallyEnabled)
	{
		super(resourceName, initiallyEnabled);
	}
}
