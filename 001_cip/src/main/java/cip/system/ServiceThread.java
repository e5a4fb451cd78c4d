/*
 * Base for worker threads with a three-step lifecycle: INITIALIZING, RUNNING, NOT_RUNNING. run
 * tells the module the thread started. It then runs doRun only if shouldRun agrees and, under this
 * object's lock, the state is still INITIALIZING. It always calls afterRun, then tells the module
 * the thread exited. shutDown and the end of run both call shutDownToken.consume() and act only
 * when it returns true. A PendingResult awaited on this thread registers itself through
 * setPendingCall, so shutDown can cancel that wait before calling cleanup.
 */
package cip.system;

import cip.logger.LogLevel;

public abstract class ServiceThread extends Thread
{
    private static final int INITIALIZING = 0;
    private static final int RUNNING = 1;
    private static final int NOT_RUNNING = 2;

    private static final String DEFAULT_NAME = "SystemThread";
    private final String name;
    /**
     * Drawn from the static counter under nextThreadIdLock, so ids follow construction order
     * starting at 0 and no two threads share one.
     */
    private final int threadId;
    private final ModuleBase module;
    private final cip.util.SignalFlag shutDownToken = new cip.util.SignalFlag();
    /**
     * Moves between states under synchronized(this) in run and shutDown.
     */
    private int state = INITIALIZING;
    /**
     * Set by PendingResult.await and cleared by its setResult or setError. shutDown cancels
     * whatever is stored here.
     */
    private PendingResult pendingCall;
    private static int nextThreadId;
    private static Object nextThreadIdLock = new Object();

    private void log(String message)
    {
        if (LoggerBinding.isEnabled(LogLevel.INFO_LEVEL))
        {
            LoggerBinding.logHandler.info("("+name+")", "?", message);
        }
    }

    public ServiceThread(ModuleBase module, String name)
    {
        // Each thread gets its own thread group of the same name; a null name becomes
        // "SystemThread".
        super(new SystemThreadGroup(name == null ? DEFAULT_NAME : name),
              name == null ? DEFAULT_NAME : name);
        this.module = module;
        if (this.module == null)
        {
            // With no module, the group is made a daemon group, which Java destroys once its last
            // thread ends.
            getThreadGroup().setDaemon(true);
        }
        synchronized(nextThreadIdLock)
        {
            this.threadId = ServiceThread.nextThreadId++;
        }
        // For name "io" and id 3, this gives "io(3)[" plus Thread's own toString plus "]", and
        // toString returns that string.
        this.name = (name == null ? DEFAULT_NAME : name)+"("+this.threadId+")["+super.toString()+"]";
    }

    final public boolean isRunning()
    {
        return state == RUNNING;
    }

    public final void run() {
        try
        {

        if (module != null)
            {
                module.threadStarted(this);
            }
        log("initializing -- "+name);
        // If shouldRun is false, neither doRun nor afterRun runs, but the outer finally still
        // does.
        if (shouldRun())
            {
                try
                    {
                        boolean run = false;
                        synchronized(this)
                            {
                                // If shutDown already set NOT_RUNNING, doRun is skipped, so a
                                // thread shut down before it starts never does work.
                                if (state == INITIALIZING)
                                    {
                                        state = RUNNING;
                                        run = true;
                                    }
                                else
                                    {
                                        log("already shut down; not going to run");
                                    }
                            }
                        if (run)
                            {
                                app.io.NetUtil.setThreadName(name);
                                doRun();
                            }
                    }
                catch (Throwable t)
                    {
                        if (LoggerBinding.isEnabled(LogLevel.NOTICE_LEVEL))
                        {
                            LoggerBinding.logHandler.notice("("+name+")", "?", t+" CAUGHT");
                            LoggerBinding.logHandler.logThrowable(t);
                        }
                        cip.util.ThrowableHandler.rethrowFatal(t, this.toString());
                    }
                finally
                    {
                        // Runs whether doRun returned, threw, or was skipped.
                        afterRun();
                    }
            }
        }

        finally
            {
                if (shutDownToken.consume())
                    {
                        state = NOT_RUNNING;
                    }
                if (module != null)
                    {
                        module.threadExited(this);
                    }
            }
        log(name+" -- exiting");
    }

    /**
     * Cancels any pending call, calls cleanup() and waits for the thread to end. Cleanup happens
     * only if the thread was RUNNING; a thread not yet RUNNING never runs runService().
     */
    public final void shutDown()
    {
        log(name + "shutdown()");
        if (shutDownToken.consume())
        {
            boolean mustCleanup = false;
            synchronized (this)
            {
                // cleanup and the join below happen only when the thread had reached RUNNING.
                if (state == RUNNING)
                {
                    state = NOT_RUNNING;
                    mustCleanup = true;
                }
                else
                {
                    // Not running yet: run() finds NOT_RUNNING and skips runService().
                    state = NOT_RUNNING;
                }
            }
            if (mustCleanup)
            {
                // Checked under the lock that setPendingCall also takes, so the call read here
                // cannot change between the null test and cancel.
                synchronized(this)
                    {
                        if (pendingCall != null)
                        {
                            pendingCall.cancel();
                        }
                    }
                cleanup();
                // A thread calling shutDown on itself skips join, because joining itself would
                // wait forever.
                if ((Thread.currentThread()) != this)
                {
                    try
                    {
                        join();
                    }
                    catch (InterruptedException e)
                    {
                        log(e.toString());
                    }
                }
            }
        }
    }

    /* check this to make sure we get a good name in the thread list
     */
    public String toString()
    {
        return name;
    }

    void setPendingCall(PendingResult pendingCall)
    {
        synchronized(this)
        {
            this.pendingCall = pendingCall;
        }
    }

    /**
     * Subclasses return false to stop doRun from running at all.
     */
    protected boolean shouldRun()
    {
        return true;
    }

    protected abstract void doRun();

    protected abstract void cleanup();

    protected void afterRun()
    {
    }
}
