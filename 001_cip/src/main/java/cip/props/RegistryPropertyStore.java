/*
 * Property store that keeps each property in its own registry key, named by the property name.
 * Saving opens a W32RegDataOutput on that key and writes the class entry, then the property data,
 * plus attributes for saveAttributes, as numbered values. Loading reads them back in the same
 * order and creates the property from the class name when none is passed in. Failures are printed,
 * and save and load then report them as null.
 */
package cip.props;

import cip.logger.LogLevel;
import cip.util.ObjectFactory;

import java.io.EOFException;
import java.io.IOException;

final class RegistryPropertyStore extends PropertyStoreBase {

    protected void reset() {
    }

    protected void removeKey(Object s) {

        // open(null) gives the root key, and the property keys sit directly under it.
        int handle = Win32Registry.open(null);
        Win32Registry.deleteKey(handle, (String) s);
        Win32Registry.close(handle);
    }

    protected Object saveProperty(Property p) {

        W32RegDataOutput dataOut = new W32RegDataOutput(p.getName());
        boolean success = true;

        try {
            p.writeClass(dataOut);
            p.writeProperty(dataOut);
        } catch (IOException ioe) {
            System.out.println(ioe.toString());
            success = false;
        }

        // The key handle is closed whether or not the writes failed.
        dataOut.dispose();

        // On success the property name is returned as the store key; null signals a failed write.
        if (success)
            return p.getName();
        else
            return null;
    }

    /**
     * The key comes from the property name rather than from descriptor, and a write failure is
     * only printed, since nothing is returned to report it.
     */
    protected void saveAttributes(Object descriptor, Property p) {

        W32RegDataOutput dataOut = new W32RegDataOutput(p.getName());

        try {
            p.writeClass(dataOut);
            p.writeProperty(dataOut);
            p.writeAttributes(dataOut);
        } catch (IOException ioe) {
            System.out.println(ioe.toString());
        }

        dataOut.dispose();
    }

    protected Property loadProperty(Object descriptor, Property p) {

        Property property = p;
        W32RegDataInput dataIn = new W32RegDataInput((String) descriptor);
        boolean success = true;

        try {
            // The first value must be the class name, matching the order writeClass and
            // writeProperty used on save.
            String className = dataIn.readUTF();

            if (null == property) {
                // propertyClass is loaded once, cached, and passed to createByName together with
                // the stored class name.
                property = (Property) ObjectFactory.createByName(className, (propertyClass == null ? (propertyClass = loadClass("cip.props.Property")) : propertyClass));
            }
            //
            // Instances of valid classes will not be null in the following check.
            //
            if (null != property)
                property.readProperty(dataIn);
        } catch (EOFException e) {
			if (PropertyLogging.isLoggable(LogLevel.CRIT_LEVEL))
				PropertyLogging.traceLogger.logFatal(getClass().getName(), "?", "EOFException " + e.getMessage());
            System.out.println(e.toString());
            success = false;
        } catch (IOException e) {
			if (PropertyLogging.isLoggable(LogLevel.CRIT_LEVEL))
				PropertyLogging.traceLogger.logFatal(getClass().getName(), "?", "IOException " + e.getMessage());
            System.out.println(e.toString());
            success = false;
        } catch (PropertyVersionException ex) {
			if (PropertyLogging.isLoggable(LogLevel.CRIT_LEVEL))
				PropertyLogging.traceLogger.logFatal(getClass().getName(), "?", "PropertyVersionException " + ex.getMessage());
            System.out.println(ex.toString());
            success = false;
        }

        // The handle is closed after success and after each of the caught failures.
        dataIn.dispose();

        // If createByName gave null, property stays null and null is returned even though no
        // exception was caught.
        if (success)
            return property;
        else
            return null;
    }

    protected boolean isAvailable() {

        return true;
    }

    protected boolean isWritable() {

        return true;
    }

    static Class loadClass(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static Class propertyClass;
}
