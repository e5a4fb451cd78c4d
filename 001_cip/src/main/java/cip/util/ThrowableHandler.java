package cip.util;

import cip.logger.LogLevel;

/**
 * Handler for fatal throwables (Errors).
 */
public final class ThrowableHandler {

    /**
     * The list of fatal errors we want to handle: VirtualMachineError (and subclasses).
     */
    private static Class[] VM_ERROR_TYPES = new Class[]{
                                                loadClass("java.lang.VirtualMachineError"),
                                                loadClass("java.lang.OutOfMemoryError") };

    /**
     * Safely loads a class.
     *
     * @param typeName Fully qualified name of the class to load.
     * @return The loaded class.
     * @throws NoClassDefFoundError If the class could not be found.
     */
    private static Class loadClass(String typeName) {
        try {
            return Class.forName(typeName);
        } catch (ClassNotFoundException cnfe) {
            // A missing class surfaces as NoClassDefFoundError, which fails initialization of
            // ThrowableHandler itself.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Indicates if the specified throwable is fatal or not.
     *
     * @param t The throwable to be tested.
     */
    public static boolean isFatal(Throwable t) {
        for (int i = 0; i < VM_ERROR_TYPES.length; i++) {
            // isInstance matches subclasses too, so any VirtualMachineError subtype counts as
            // fatal; null never matches.
            if (VM_ERROR_TYPES[i].isInstance(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs and rethrows a fatal throwable. Non fatal throwables are ignored without log or any action, which
     * instead is up to the caller.
     */
    public static final void rethrowFatal(Throwable t, String handler) {
        // Non-fatal throwables return normally so the caller decides what to do with them.
        if (isFatal(t)) {
            // Emergency since we are going down.
            if (Log.isEnabled(LogLevel.EMERG_LEVEL)) {
                Log.logger.severe("ThrowableHandler", "?",
                                  (new StringBuffer(String.valueOf(handler))
                                                    .append(": unrecoverable error (").append(t.getClass().getName())
                                                    .append(") occurred: ").append(t)).toString());
            } // end if
            // The cast holds because every listed type is an Error; the log line comes first since
            // the throw leaves the handler.
            throw (Error) t;
        }
    }

    /** The same as rethrowFatal, under the name that callers use. */
    public static final void handle(Throwable t, String handler) {
        rethrowFatal(t, handler);
    }
}
