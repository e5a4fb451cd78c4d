package cip.props;

/**
 * A property whose type does not allow the operation, such as removing a native one.
 */
public class InvalidPropertyTypeException extends PropertyException
{
	public InvalidPropertyTypeException(String message)
	{
		super(message);
	}
}
