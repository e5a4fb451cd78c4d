package cip.props;

/**
 * Text that a property type cannot parse.
 */
public class PropertyFormatException extends PropertyException
{
	public PropertyFormatException(String message)
	{
		super(message);
	}
}
