/*
 * Validator whose isValid accepts any value for any property, shared through the INSTANCE
 * singleton.
 */
package cip.props;

class AcceptAllValidator implements ValidatorIF {

	static AcceptAllValidator INSTANCE = new AcceptAllValidator();

	private AcceptAllValidator() {
	}

	public boolean isValid(Property p, Object v) {
		return true;
	}
}
