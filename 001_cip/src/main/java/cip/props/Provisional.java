package cip.props;

/**
 * A pending value held beside a property's value until it is committed or reverted.
 */
public interface Provisional
{
	boolean setProvisionalValue(Object val);

	Object getProvisionalValue();

	boolean hasProvisionalValue();

	void commitProvisionalValue();

	void revertProvisionalValue();
}
