package cip.system;

import cip.logger.LogLevel;

/**
 * PendingResult represents the outcome of a call. It will cause execution
 * to block on the await() call until setResult or setError has been called
 * to complete this object.
 */
public class PendingResult
{
    private final cip.util.Condition completion = new cip.util.Condition();
    private Throwable error;
    private Object result;
    private ServiceThread owner;
 
    /**
     * Waits for the completion of this call. Waits until {@link #setResult} or
     * {@link #setError} has been called, and returns true if there is no
     * saved error.
     *@returns true if this operation completed successfully, false otherwise
     */
    public boolean await()
    {
        Thread thisThread = Thread.currentThread();
        if (thisThread instanceof ServiceThread)
        {
            // On a ServiceThread the call registers itself, so that the thread's shutDown() can
            // cancel it.
            owner = (ServiceThread)thisThread;
            owner.setPendingCall(this);
        }
        // A failed wait becomes a SystemException rather than a false return.
        if (!completion.await())
        {
            SystemException throwable = new SystemException();
            if (LoggerBinding.isEnabled(LogLevel.DEBUG_LEVEL))
            {
                LoggerBinding.logHandler.debug(this.getClass().getName(), "?", "interfaceMethodResult waitComplete failed"); 
                throwable.printStackTrace();
            }
            throw throwable;
        }
        // Returns true even when the result is null. Only a non-null error counts as failure.
        return error == null;
    }

    /**
     * Cancels this call by interrupting the wait in {@link #await}.
     */
    public void cancel()
    {
        // The exception is only thrown and caught; its stack trace is not printed
        try {
            throw new Exception();
        }
        catch (Exception e) {
            if (LoggerBinding.isEnabled(LogLevel.DEBUG_LEVEL))
            {
                LoggerBinding.logHandler.debug(this.getClass().getName(), "?", "canceling an InterfaceMethod"); 
            }
        }
        // Wakes await() through interrupt() rather than signal().
        completion.interrupt();
    }

    /**
     * Set result = rtrn and then wakeup any blocked await calls
     *@param rtrn value to set
     */
    public void setResult(Object rtrn)
    {
        result = rtrn;
        if (owner != null)
        {
            // Unregisters from the owner before waking the waiter, so a later shutDown() does not
            // cancel a finished call.
            owner.setPendingCall(null);
        }
        completion.signal();
    }

    /**
     * Set error = throwable and then wakeup any blocked await
     * calls.
     *@param throwable value to set
     */
    public void setError(Throwable throwable)
    {
        error = throwable;
        if (owner != null)
        {
            owner.setPendingCall(null);
        }
        completion.signal();
    }

    /**
     * Gets the result associated with this call. If {@link #setError} was
     * called with a non-null value, then it is returned in place of the result.
     * @returns null if this call does not return result, the result associated
     * with the call, or the value provided to {@link #setError}.
     */
    public Object getResult()
    {
        // A non-null error takes precedence over the result.
        return (error != null) ? error : result;
    }
}
