/*
 * Holds a pending value for a property until it is committed or reverted. setProvisionalValue
 * stores the value only if the property's validator accepts it. commitProvisionalValue passes the
 * value to Property._access$5, clears it, marks the property changed and commits.
 * revertProvisionalValue just drops the value.
 */
package cip.props;

final class PropertyProvisionalValue implements Provisional {

    private Object value;

    private final Property property;

    private PropertyProvisionalValue(Property prop) {

        property = prop;
    }

    public final boolean setProvisionalValue(Object val) {

        return trySetValue(val, true);
    }

    public final Object getProvisionalValue() {

        return value;
    }

    public final void commitProvisionalValue() {

        Property._access$5(property, value);
        value = null;
        property.setPropertyChanged();
        property.commit();
    }

    public final void revertProvisionalValue() {

        value = null;
    }

    boolean trySetValue(Object val, boolean validate) {

        if (validate) {
            if (property.validator.isValid(property, val)) {
                value = val;
            } else {
                return false;
            }
        } else {
            value = val;
        }

        return true;
    }

    public boolean hasProvisionalValue() {

        // Null counts as no provisional value, so a stored null looks the same as none.
        return value != null;
    }

    PropertyProvisionalValue(Property prop, ConstructorMarker marker) {

        this(prop);
    }
}
