package cip.props;

/**
 * Base of the property errors. Unchecked, so property lookups need no throws clause.
 */
public class PropertyException extends RuntimeException
{
	public PropertyException(String message)
	{
		super(message);
	}
}
