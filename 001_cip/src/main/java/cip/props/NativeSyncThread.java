/*
 * Service thread that keeps the Java property layer in step with the native property layer. doRun
 * registers this thread for changes of the system-state property, then loops while running. Each
 * pass takes a batch from the shared worker pool and walks every native key, looking up the Java
 * property by the native name and passing type, key and property to
 * NativePropertyFactory.syncProperty. When the watched property changes to value 3,
 * propertyChanged calls PropertyManager.enQueue. shouldRun initializes NativePropertyManager, and
 * cleanup closes the worker pool when the thread stops.
 */
package cip.props;

import cip.logger.LogLevel;
import cip.system.ServiceThread;
import cip.system.SystemManager;

import java.util.Enumeration;

class NativeSyncThread extends ServiceThread implements IPropertyListener {

    private final PropertyManager manager;

    /**
     * Constructor requiring the property manager.
     *
     * @param owner
     *                The manager used to look up properties.
     * @param mgr
     *                The manager which owns the thread.
     */
    NativeSyncThread(PropertyManager owner, PropertyManager mgr) {

        super(mgr, "Property Manager");
        manager = owner;
    }

    public void propertyChanged(Property prop) {

        // The cast assumes only IntegerProperty instances are delivered here; any other property
        // type throws ClassCastException.
        IntegerProperty p = (IntegerProperty) prop;

        if (p.getValue() == 3) {
            // Guarded by isLoggable, so nothing is written while the threshold is above INFO.
            if (PropertyLogging.isLoggable(LogLevel.INFO_LEVEL))
				PropertyLogging.traceLogger.logDebug(getClass().getName(), "?", "System up and running ... SIGIPCFG!!!");
            PropertyManager.enQueue();
        }
    }

    public void propertyAdded(Property prop) {
    }

    public void propertyRemoved(Property prop) {
    }

    private void notifyNativeChanged(Object[] properties) {
        if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
        	PropertyLogging.traceLogger.logTrace(getClass().getName(), "?",
                "----> notifyNativeChanged");
        Property srcProperty = null;

        //
        //  Re-initialize Java property layer according to the native property layer contents
        //

        Enumeration it = new NativePropertyStore$myEnumeration();
        // Each element is an Integer native key, and its data type and name are fetched from
        // NativePropertyManager before syncing.
        while (it.hasMoreElements()) {
            int key = ((Integer) it.nextElement()).intValue();
            int dataType = NativePropertyManager.getPropertyDataType(key);
            try {
                // A PropertyException from the lookup or the sync skips only this key, traced at
                // debug level, and the walk goes on with the next key.
                srcProperty = manager.getProperty(NativePropertyManager.getPropertyName(key));

                if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
					PropertyLogging.traceLogger.logTrace(getClass().getName(), "?",
                        "notifyNativeChanged: property=" + srcProperty);

                NativePropertyFactory.syncProperty(dataType, key, srcProperty);

            } catch (PropertyException pex) {
                if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
					PropertyLogging.traceLogger.logTrace(getClass().getName(), "?", pex.toString());
            }
        }

        if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
			PropertyLogging.traceLogger.logTrace(getClass().getName(), "?",
                "<---- notifyNativeChanged");
    }

    /**
     * Provides the main loop for the thread.
     *
     */
    protected void doRun() {

        // Registration happens before the loop, so propertyChanged can fire while this thread is
        // waiting in takeAll.
        SystemManager.getPropertyManager().addListener(this,
                "device.system.systemstate");

        while (isRunning()) {
            try {
                // An InterruptedException from takeAll is swallowed, so the loop checks isRunning
                // again and ends once it turns false.
                Object[] properties = PropertyManager.getWorkerThreadPool()
                        .takeAll();
                notifyNativeChanged(properties);
            } catch (InterruptedException pex) {
            }
        }
    }

    /**
     * Closes the sync queue when the thread is stopped.
     */
    protected void cleanup() {

        PropertyManager.getWorkerThreadPool().close();
    }

    public boolean shouldRun() {

        // Initializing the native manager happens as a side effect of the run check, and the
        // result is always true.
        NativePropertyManager.init();
        return true;
    }
}
