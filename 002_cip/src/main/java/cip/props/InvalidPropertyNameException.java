package cip.props;

/**
 * A property name that is empty, taken, or lacks the "device." prefix.
 */
public class InvalidPropertyNameException extends PropertyException
{
	public InvalidPropertyNameException(String message)
	{
		super(message);
	}
}
