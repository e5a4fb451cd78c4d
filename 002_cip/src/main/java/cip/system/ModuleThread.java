package cip.system;

import cip.net.io.AddressUtil;
import cip.logger.LogLevel;
import cip.text.ErrorReporter;
import cip.text.ShutDownToken;

/**
 * This is the abstract base class for threads running in modules.
 * It initializes the thread's addressing before running the thread body.
 */
public abstract class ModuleThread extends Thread {

    // CONSTANTS..............................................................

    private static final String DEFAULT_NAME = "SystemThread";

    /**
     * Shared counter guarded by nextThreadIdLock, so threads constructed concurrently get distinct
     * ids.
     */
    private static int nextThreadId;
    private static Object nextThreadIdLock = new Object();


    // INSTANCE VARIABLES.....................................................

    private final ModuleBase module;

    private final String name;

    /**
     * For nice quick ID's.
     */
    private final int threadId;

    private final ShutDownToken shutDownToken = new ShutDownToken();


    // The main run state of this thread.
    private static final int INITIALIZING = 0;
    /**
     * runState moves INITIALIZING to RUNNING in run(), and to NOT_RUNNING in shutDown(); both
     * changes are made under this object's lock.
     */
    private static final int RUNNING = 1;
    private static final int NOT_RUNNING = 2;
    private int runState = INITIALIZING;

    /**
     * Handler for communicating shutdown to this thread.
     */
    private CancelHandler cancelHandler;


    // PRIVATE METHODS........................................................


    /**
     * Sends the given string to the configured log message device.
     */
    private void logMessage(String str) {
        if (SystemLog.isLoggable(LogLevel.DEBUG)) {
            SystemLog.logger.debug("(" + name + ")", "?", str);
        }
    }


    // CONSTRUCTION...........................................................

    public ModuleThread(ModuleBase module, String threadName) {
        // A null threadName falls back to DEFAULT_NAME for both the info object and the thread
        // name.
        super(new CapfInfo(threadName == null ? DEFAULT_NAME : threadName),
            threadName == null ? DEFAULT_NAME : threadName);
        this.module = module;
        if (this.module == null) {
            // A thread with no module marks its whole thread group as daemon.
            getThreadGroup().setDaemon(true);
        }
        synchronized (nextThreadIdLock) {
            threadId = nextThreadId++;
        }
        // For example, name "Worker" with id 3 gives "Worker(3)[" + Thread.toString() + "]".
        name = "" + (threadName == null ? DEFAULT_NAME : threadName) +
            "(" + threadId + ")[" + super.toString() + "]";
    }


    // RUNNABLE IMPLEMENTATION................................................

    public final boolean isRunning() {
        return runState == RUNNING;
    }

    public final void run() {
        boolean started;
        try {
            if (module != null) {
                // Registered before any work, and removed in the outer finally even when canRun()
                // is false or the body throws.
                module.addThread(this);
            }
            logMessage("initializing -- " + name);
            if (canRun()) {
                try {
                    started = false;
                    synchronized (this) {
                        // Only INITIALIZING may become RUNNING. The lock is shared with
                        // shutDown(), so the two checks cannot interleave.
                        if (runState == INITIALIZING) {
                            runState = RUNNING;
                            started = true;
                        } else {
                            logMessage(
                                "already shut down; not going to run");
                        }
                    }
                    if (started) {
                        AddressUtil.initThread(name);
                        execute2();
                    }
                } catch (Throwable t) {
                    // Any Throwable from the body is logged and reported but not rethrown.
                    // cleanup() runs afterwards either way.
                    if (SystemLog.isLoggable(LogLevel.ERROR)) {
                        SystemLog.logger.error("(" + name + ")", "?",
                            t + " CAUGHT");
                        SystemLog.logger.printStackTrace(t);
                    }
                    ErrorReporter.report(t, toString());
                } finally {
                    cleanup();
                }
            }
        } finally {
            if (shutDownToken.isLast()) {
                runState = NOT_RUNNING;
            }
            if (module != null) {
                module.removeThread(this);
            }
        }
        logMessage(name + " -- exiting");
    }

    public final void shutDown() {
        boolean stopped;
        logMessage(name + "shutdown()");
        if (shutDownToken.isLast()) {
            stopped = false;
            synchronized (this) {
                // Only a RUNNING thread is stopped; one not running yet is marked so that run()
                // skips its body. A second call does nothing.
                if (runState == RUNNING) {
                    runState = NOT_RUNNING;
                    stopped = true;
                } else {
                    runState = NOT_RUNNING;
                }
            }
            if (stopped) {
                synchronized (this) {
                    // Read under the same lock that setCancelHandler uses.
                    if (cancelHandler != null) {
                        cancelHandler.cancel();
                    }
                }
                terminate();
                // Joining itself would block forever, so a thread shutting itself down skips the
                // join.
                if (Thread.currentThread() != this) {
                    try {
                        join();
                    } catch (InterruptedException interruptX) {
                        logMessage(interruptX.toString());
                    }
                }
            }
        }
    }

    // METHODS FROM Object....................................................

    public String toString() {
        return name;
    }


    // NOTIFIER METHODS FOR INHERITANCE.......................................

    protected boolean canRun() {
        return true;
    }

    /**
     * The body of the thread, called from run() once the thread is running.
     */
    protected abstract void execute2();

    protected abstract void terminate();

    protected void cleanup() {
    }


    // OTHER METHODS..........................................................

    void setCancelHandler(CancelHandler cancelHandler) {
        synchronized (this) {
            this.cancelHandler = cancelHandler;
        }
    }

}
