package cip.props;

import cip.logger.LogLevel;

import java.io.EOFException;
import java.io.IOException;

/**
 * The <code>NativePropertyStore</code> class is responsible for loading
 * Properties from an underlying native store.
 */
class NativePropertyStore extends PropertyStoreBase {
    /**
     * Default constructor.
     */
    protected NativePropertyStore() {
        super();
    }

    /**
     * Does not save the <code>Property</code>; the native store only keeps
     * its attributes.
     * 
     * @param property
     *            <code>Property</code> to save.
     * @return an empty key, <code>Object</code>.
     */
    protected Object saveProperty(final Property property) {
        return "";
    }

    /**
     * Saves the attributes for the <code>Property</code> associated with the
     * key.
     * 
     * @param key
     *            <code>Object</code>
     * @param property
     *            <code>Property</code>
     */
    protected void saveAttributes(final Object key, final Property property) {
        // The key argument is not used. Attributes go to a NativeDataOutput bound to the
        // property's own id, which must be an Integer or the cast throws ClassCastException.
        try {
            final NativeDataOutput output = new NativeDataOutput(
                    ((Integer) property.getPropertyId()).intValue());
            property.writeAttributes(output);
        } catch (EOFException e) {
            if (PropertyLogging.isLoggable(LogLevel.ERROR_LEVEL)) {
                PropertyLogging.traceLogger.error(getClass().getName(),
                        "?", "EOF: "
                                + e.toString());
            }
        } catch (IOException e) {
            if (PropertyLogging.isLoggable(LogLevel.ERROR_LEVEL)) {
                PropertyLogging.traceLogger.error(getClass().getName(),
                        "?", property.getName()
                                + " IO error.");
            }
        }
    }

    /**
     * Not implemented.
     * 
     * @param key
     *            <code>Object</code>
     */
    protected void removeKey(final Object key) {
    }

    /**
     * Load a Property associated with the key.
     * 
     * @param key
     *            <code>Object</code>
     * @param property
     *            <code>Property</code>
     * @return The property associated with the key.
     */
    protected Property loadProperty(final Object key,
                                    final Property property) {
        // Keys are native property indices boxed as Integer, the same values
        // NativePropertyStore$myEnumeration hands out.
        final int attr = ((Integer) key).intValue();
        final NativeDataInput input = new NativeDataInput(attr);

        Property prop = property;

        // With no Property supplied, one is built from the native manager's data type, class and
        // name for this index.
        if (prop == null) {
            final String name = NativePropertyManager.getPropertyName(attr);
            prop = NativePropertyFactory.createProperty(NativePropertyManager
                    .getPropertyDataType(attr), attr,
                    NativePropertyManager.getPropertyClass(attr));

            // The factory may return null. The caller then gets null, and nothing is named, keyed
            // or read.
            if (prop == null) {
                return prop;
            }

            // The native name is always stored in lower case.
            prop.setName(name.toLowerCase());
            prop.setPropertyId(key);
        }

        // A read failure is logged and the property is still returned, holding whatever attributes
        // were read before the error.
        try {
            prop.readAttributes(input);
        } catch (EOFException e) {
            if (PropertyLogging.isLoggable(LogLevel.ERROR_LEVEL)) {
                PropertyLogging.traceLogger.error(getClass().getName(),
                        "?", "EOF: "
                                + e.toString());
            }
        } catch (IOException e) {
            if (PropertyLogging.isLoggable(LogLevel.ERROR_LEVEL)) {
                PropertyLogging.traceLogger.error(getClass().getName(),
                        "?", "IO error: "
                                + e.toString());
            }
        }

        return prop;
    }

    /**
     * Reset all of the Properties. Not Implemented.
     */
    protected void reset() {
    }

    protected boolean isAvailable() {
        return true;
    }

    /**
     * Returns true if this PropertyStore allows Property changes, <code>false</code>.
     * 
     * @return true if writable, <code>false</code> otherwise.
     */
    protected boolean isWritable() {
        // Native properties are never writable through this store, even though saveAttributes
        // pushes attributes down.
        return false;
    }
}
