package cip.props;

/**
 * Decides whether a value may be stored in a property.
 */
public interface ValidatorIF
{
	boolean isValid(Property p, Object v);
}
