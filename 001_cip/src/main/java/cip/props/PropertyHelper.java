package cip.props;

import cip.logger.LogLevel;
import cip.system.SystemManager;

import java.util.Arrays;

/**
 * Helper functions
 */
public class PropertyHelper {
    /**
     * EMPTY
     */
    private PropertyHelper() {
    }

    /**
     * This is similar to createStringProperty except it only creates or edits if
     * the value has changed and commits the property for persistence
     *
     * @param propertyKey - name to identify the property. The key is case insensitive.
     * @param value - the new value for the property
     *
     * @return boolean - true if property was created or edited
     */
    public static boolean commitStringProperty(final String propertyKey,
            final String value) {
        // A property stored under this key with another type throws ClassCastException. The
        // current value must be non-null for the equals test.
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        boolean configChanged = false;
        if (pm.propertyExists(propertyKey)) {
            final StringProperty prop = (StringProperty) pm.getProperty(propertyKey);
            // An unchanged value is a no-op: nothing is set, nothing is committed, and the result
            // is false.
            if (!prop.getValue().equals(value)) {
                prop.setValue(value);
                prop.commit();
                configChanged = true;
            }
        } else {
            configChanged = true;
            // New properties are created persisted and then committed straight away.
            createStringProperty(propertyKey, value, true);
            ((StringProperty) pm.getProperty(propertyKey)).commit();
        }
        return configChanged;
    }

    /**
     * This is similar to createByteProperty except it only creates or edits if
     * the value has changed and commits the property for persistence
     *
     * @param propertyKey - name to identify the property. The key is case insensitive.
     * @param value - the new value for the property
     */
    public static void commitByteProperty(final String propertyKey,
            final byte value) {
        // Unlike the string and integer forms, this reports nothing back to the caller.
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (pm.propertyExists(propertyKey)) {
            final ByteProperty prop = (ByteProperty) pm.getProperty(propertyKey);
            // Primitive comparison: an equal byte skips both setValue and commit.
            if (prop.getValue() != value) {
                prop.setValue(value);
                prop.commit();
            }
        } else {

            createByteProperty(propertyKey, value, true);
            ((ByteProperty) pm.getProperty(propertyKey)).commit();
        }
    }

    /**
     * This is similar to createBooleanProperty except it only creates or edits if
     * the value has changed and commits the property for persistence
     *
     * @param propertyKey - name to identify the property. The key is case insensitive.
     * @param value - the new value for the property
     */
    public static void commitBooleanProperty(final String propertyKey,
            final boolean value) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (pm.propertyExists(propertyKey)) {
            final BooleanProperty prop = (BooleanProperty) pm.getProperty(propertyKey);
            if (prop.getValue() != value) {
                prop.setValue(value);
                prop.commit();
            }
        } else {

            createBooleanProperty(propertyKey, value, true);
            ((BooleanProperty) pm.getProperty(propertyKey)).commit();
        }
    }

    /**
     * This is similar to createIntegerProperty except it only creates or edits if
     * the value has changed and commits the property for persistence
     *
     * @param propertyKey - name to identify the property. The key is case insensitive.
     * @param value - the new value for the property
     *
     * @return boolean - true if property was created or edited
     */
    public static boolean commitIntegerProperty(final String propertyKey,
            final int value) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        boolean configChanged = false;

        // An equal value leaves the property alone and returns false. A missing key always returns
        // true.
        if (pm.propertyExists(propertyKey)) {
            final IntegerProperty prop = (IntegerProperty) pm.getProperty(propertyKey);
            if (prop.getValue() != value) {
                prop.setValue(value);
                prop.commit();
                configChanged = true;
            }
        } else {
            configChanged = true;
            createIntegerProperty(propertyKey, value, true);
            ((IntegerProperty) pm.getProperty(propertyKey)).commit();
        }
        return configChanged;
    }

    /**
     * This utility method allows you to create and default your String property.
     * If the property exits it will set the property with the default value.
     *
     * @param propertyKey
     *                name to identify the property. The key is case insensitive.
     * @param defValue
     *                the default value
     * @param writthrough
     *                if the proeprty exits a true flag will set its value
     * @param persist
     *                should the property be persisted for next reboot or terminal instant
     */
    public static void createStringProperty(final String propertyKey,
            final String defValue,
            final boolean writthrough,
            final boolean persist) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        StringProperty prop;
        if (pm.propertyExists(propertyKey)) {
            prop = (StringProperty) pm.getProperty(propertyKey);
            // The persist flag is brought in line even when writthrough is false.
            if (prop.isPersisted() != persist) {
                prop.setPersist(persist);
            }
            if (writthrough) {
                prop.setValue(defValue);
            }
        } else {
            // Only this helper lets the caller choose persistence; the other create helpers always
            // persist.
            prop = new StringProperty(defValue);
            pm.addProperty(prop, propertyKey, persist);
        }
    }

    /**
     * This utility method has the same behavior as the four-argument
     * createStringProperty with the property always persisted.
     *
     * @param propertyKey
     *                name to identify the property. The key is case insensitive.
     * @param defValue
     *                the default value
     * @param writthrough
     *                if the proeprty exits a true flag will set its value
     */
    public static void createStringProperty(final String propertyKey,
            final String defValue,
            final boolean writthrough) {
        createStringProperty(propertyKey, defValue, writthrough, true);
    }

    /**
     * This utility method allows you to create and default your byte property.
     * If the property exits it will set the property with the default value.
     *
     * @param propertyKey
     *                name to identify the property. The key is case insensitive.
     * @param defValue
     *                the default value
     * @param writthrough
     *                if the proeprty exits a true flag will set its value
     */
    public static void createByteProperty(final String propertyKey,
            final byte defValue,
            final boolean writthrough) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        // An existing property keeps its persist flag. Unlike createStringProperty, nothing here
        // changes it.
        if (pm.propertyExists(propertyKey)) {
            if (writthrough) {
                ((ByteProperty) pm.getProperty(propertyKey)).setValue(defValue);
            }
        } else {

            final ByteProperty prop = new ByteProperty(defValue);

            pm.addProperty(prop, propertyKey, true);
        }
    }

    /**
     * This utility method allows you to create and default your boolean
     * property. If the property exits it will set the property with the default
     * value.
     *
     * @param propertyKey
     *                name to identify the property. The key is case insensitive.
     * @param defValue
     *                the default value
     * @param writthrough
     *                if the proeprty exits a true flag will set its value
     */
    public static void createBooleanProperty(final String propertyKey,
            final boolean defValue,
            final boolean writthrough) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (pm.propertyExists(propertyKey)) {
            if (writthrough) {
                ((BooleanProperty) pm.getProperty(propertyKey)).setValue(defValue);
            }
        } else {
            final BooleanProperty prop = new BooleanProperty(defValue);
            pm.addProperty(prop, propertyKey, true);
        }
    }

    /**
     * This utility method allows you to create and default your integer
     * property. If the property exits it will set the property with the default
     * value.
     *
     * @param propertyKey
     *                name to identify the property. The key is case insensitive.
     * @param defValue
     *                the default value
     * @param writthrough
     *                if the proeprty exits a true flag will set its value
     */
    public static void createIntegerProperty(final String propertyKey,
            final int defValue,
            final boolean writthrough) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (pm.propertyExists(propertyKey)) {
            if (writthrough) {
                ((IntegerProperty) pm.getProperty(propertyKey)).setValue(defValue);
            }
        } else {
            final IntegerProperty prop = new IntegerProperty(defValue);
            pm.addProperty(prop, propertyKey, true);
        }
    }

    /**
     * This changes the value of a property
     *
     * @param propertyKey
     *                name to identify the property. The key is case insensitive.
     * @param value
     *                the new value
     */
    public static void editStringProperty(final String propertyKey,
            final String value) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        // A missing key is detected by the exception from getProperty rather than by
        // propertyExists. The property is then added as persisted.
        try {
            final StringProperty prop = (StringProperty) pm.getProperty(propertyKey);
            prop.setValue(value);
        } catch (NoSuchPropertyException e) {
            final StringProperty prop = new StringProperty(value);
            try {
                pm.addProperty(prop, propertyKey, true);
            } catch (PropertyException e1) {
                if (PropertyLogging.isLoggable(LogLevel.INFO_LEVEL)) {
                    PropertyLogging.traceLogger.info("PropertyHelper() - Static",
                    "?",
                            "Encountered property exception: " + e1.toString());
                }
            }
        } catch (InvalidPropertyNameException e) {
            // An invalid name is logged only; no property is created.
            if (PropertyLogging.isLoggable(LogLevel.INFO_LEVEL)) {
                PropertyLogging.traceLogger.info("PropertyHelper() - Static",
                "?",
                        "Invalid Property Name: " + e.toString());
            }
        }

    }

    /**
     * This is similar to createStringMatchProperty except it only creates or edits if
     * the value has changed and commits the property for persistence
     *
     * @param propertyKey
     *                - the property name or key
     * @param value
     *                - the default value
     * @param matches
     *                - the allowed values
     *
     * @return boolean - true if property was created or edited
     */
    public static boolean commitStringMatchProperty(final String propertyKey,
            final String value,
            final String[] matches) {
        boolean configChanged = false;
        // The value is lowercased first, so the comparison and the stored value are both in lower
        // case.
        final String newVal = value.toLowerCase();
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        StringMatchProperty prop = null;

        // check to see if the property exists and just wants to change the value
        if (pm.propertyExists(propertyKey)) {
            // Only the value is compared; the allowed values of an existing property are left
            // unchanged here.
            prop = (StringMatchProperty) pm.getProperty(propertyKey);
            if (!prop.getValue().equals(newVal)) {
                prop.setValue(newVal);
                prop.commit();
                configChanged = true;
            }
        } else {
            configChanged = true;
            // if the property does not exist create one and add it to the manager
            createStringMatchProperty(propertyKey, newVal, true, matches);
            ((StringMatchProperty) pm.getProperty(propertyKey)).commit();
        }
        return configChanged;
    }

    /**
     * This is similar to createMinMaxByteProperty except it always sets the
     * value of an existing property and commits the property for persistence
     *
     * @param propertyKey
     *                - the property name or key
     * @param value
     *                - the new value
     * @param minVal
     *                - the min value
     * @param maxVal
     *                - the max value
     */
    public static void commitMinMaxByteProperty(final String propertyKey,
            final byte value,
            final byte minVal,
            final byte maxVal) {
        // An existing property is always set and committed, even when the value is unchanged. Its
        // limits are left alone.
        final PropertyManagerServices pm = SystemManager.getPropertyManager();

        // check to see if the property exists and edit
        if (pm.propertyExists(propertyKey)) {
            ((MinMaxByteProperty) pm.getProperty(propertyKey)).setValue(value);
            ((MinMaxByteProperty) pm.getProperty(propertyKey)).commit();
        } else {
            // if the property does not exist create one and add it to the
            // manager
            createMinMaxByteProperty(propertyKey, value, true, minVal, maxVal);
            ((MinMaxByteProperty) pm.getProperty(propertyKey)).commit();
        }
    }

    /**
     * This is similar to createMinMaxIntegerProperty except it only creates or
     * edits if the value has changed and commits the property for persistence
     *
     * @param propertyKey
     *                - the property name or key
     * @param value
     *                - the new value
     * @param minVal
     *                - the min value
     * @param maxVal
     *                - the max value
     *
     * @return boolean - true if property was created or edited
     */
    public static boolean commitMinMaxIntegerProperty(final String propertyKey,
            final int value,
            final int minVal,
            final int maxVal) {
        // Only the value is compared for an existing property. minVal and maxVal matter only when
        // the property is created.
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        MinMaxIntegerProperty prop = null;
        boolean configChanged = false;

        // check to see if the property exists and edit
        if (pm.propertyExists(propertyKey)) {
            prop = (MinMaxIntegerProperty) pm.getProperty(propertyKey);
            if (prop.getValue() != value) {
                prop.setValue(value);
                prop.commit();
                configChanged = true;
            }
        } else {
            configChanged = true;
            // if the property does not exist create one and add it to the
            // manager
            createMinMaxIntegerProperty(propertyKey, value, true, minVal, maxVal);
            ((IntegerProperty) pm.getProperty(propertyKey)).commit();
        }
        return configChanged;
    }

    /**
     * This returns true when the property was created or its value differed; an equal value is a
     * no-op.
     */
    public static boolean commitShortProperty(final String propertyKey,
            final short value) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        ShortProperty prop = null;
        boolean configChanged = false;

        // check to see if the property exists and edit
        if (pm.propertyExists(propertyKey)) {
            prop = (ShortProperty) pm.getProperty(propertyKey);
            if (prop.getValue() != value) {
                prop.setValue(value);
                prop.commit();
                configChanged = true;
            }
        } else {
            configChanged = true;
            // if the property does not exist create one and add it to the
            // manager
            createShortProperty(propertyKey, value, true);
            ((ShortProperty) pm.getProperty(propertyKey)).commit();
        }
        return configChanged;
    }

    /**
     * This utility method allows you to create and default a restricted values
     * string property object. If the property exits it will set the property
     * with the default value. (The default value MUST be a member of
     * allowedValues) The UI uses values based on allowed values.
     *
     * @param propertyKey
     *                name to identify the property. The key is case insensitive.
     * @param value
     *                the defualt value
     * @param writthrough
     *                if the proeprty exits a true flag will set its value
     * @param allowedValues
     *                the allowed value for the property
     */
    public static void createStringMatchProperty(final String propertyKey,
            final String value,
            final boolean writthrough,
            final String[] allowedValues) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();

        if (pm.propertyExists(propertyKey)) {
            // Arrays.equals is element-wise and order-sensitive: {"a","b"} against {"b","a"}
            // counts as different and is replaced.
            if (!Arrays.equals(allowedValues,
                    ((StringMatchProperty) pm.getProperty(propertyKey)).getAllowedValues())) {
                ((StringMatchProperty) pm.getProperty(propertyKey)).setAllowedValues(allowedValues);
            }
            // The written value is lowercased, as in commitStringMatchProperty.
            if (writthrough) {
                ((StringMatchProperty) pm.getProperty(propertyKey)).setValue(value.toLowerCase());
            }
        } else {
            final StringMatchProperty obj = new StringMatchProperty(value, allowedValues);
            pm.addProperty(obj, propertyKey, true);
        }
    }

    /**
     * This utility method allows you to create and default a constrained byte
     * property object. If the property exits it will set the property with the
     * default value.
     *
     * @param propertyKey
     *                name to identify the property. The key is case insensitive.
     * @param defValue
     *                the defualt value
     * @param writthrough
     *                if the proeprty exits a true flag will set its value
     * @param minValue
     *                the minimum value for this property
     * @param maxValue
     *                the maximum value for this property
     */
    public static void createMinMaxByteProperty(final String propertyKey,
            final byte defValue,
            final boolean writthrough,
            final byte minValue,
            final byte maxValue) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        // Limits are updated before any writthrough value, so a setValue that depends on them sees
        // the new ones. Each check reads the property again from the manager.
        if (pm.propertyExists(propertyKey)) {
            // check all the parameters, limits and value to see if they match
            // what is in the property
            if (((MinMaxByteProperty) pm.getProperty(propertyKey)).getMinValue() != minValue) {
                ((MinMaxByteProperty) pm.getProperty(propertyKey)).setMinValue(minValue);
            }

            if (((MinMaxByteProperty) pm.getProperty(propertyKey)).getMaxValue() != maxValue) {
                ((MinMaxByteProperty) pm.getProperty(propertyKey)).setMaxValue(maxValue);
            }
            if (writthrough) {
                ((MinMaxByteProperty) pm.getProperty(propertyKey)).setValue(defValue);
            }
        } else {
            final MinMaxByteProperty obj = new MinMaxByteProperty(defValue, maxValue, minValue);
            pm.addProperty(obj, propertyKey, true);
        }
    }

    public static void createShortProperty(final String propertyKey,
            final short defValue,
            final boolean writthrough) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();

        // An existing property keeps its persist flag; a new one is always persisted.
        if (pm.propertyExists(propertyKey)) {
            if (writthrough) {
                ((ShortProperty) pm.getProperty(propertyKey)).setValue(defValue);
            }
        } else {
            final ShortProperty prop = new ShortProperty(defValue);
            pm.addProperty(prop, propertyKey, true);
        }
    }

    /**
     * This utility method allows you to create and default a constrained
     * integer property object. If the property exits it will set the property
     * with the default value.
     *
     * @param propertyKey
     *                name to identify the property. The key is case insensitive.
     * @param defValue
     *                the default value
     * @param writthrough
     *                if the proeprty exits a true flag will set its value
     * @param minValue
     *                the minimum value for this property
     * @param maxValue
     *                the maximum value for this property
     */
    public static void createMinMaxIntegerProperty(final String propertyKey,
            final int defValue,
            final boolean writthrough,
            final int minValue,
            final int maxValue) {
        final PropertyManagerServices pm = SystemManager.getPropertyManager();
        // Limits are updated before any writthrough value, min first and then max.
        if (pm.propertyExists(propertyKey)) {
            // check all the parameters, limits and value to see if they match
            // what is in the property
            if (((MinMaxIntegerProperty) pm.getProperty(propertyKey)).getMinValue() != minValue) {
                ((MinMaxIntegerProperty) pm.getProperty(propertyKey)).setMinValue(minValue);
            }

            if (((MinMaxIntegerProperty) pm.getProperty(propertyKey)).getMaxValue() != maxValue) {
                ((MinMaxIntegerProperty) pm.getProperty(propertyKey)).setMaxValue(maxValue);
            }
            if (writthrough) {
                ((MinMaxIntegerProperty) pm.getProperty(propertyKey)).setValue(defValue);
            }
        } else {
            final MinMaxIntegerProperty prop = new MinMaxIntegerProperty(defValue, maxValue, minValue);
            pm.addProperty(prop, propertyKey, true);
        }
    }
}
