package cip.props;

/**
 * A stored property whose version differs from its class version.
 */
public class PropertyVersionException extends PropertyException
{
	public PropertyVersionException(String message)
	{
		super(message);
	}
}
