/*
 * A client-side ModuleControl that does not act itself: it turns each call into a ResetMessage
 * carrying a numeric operation code and sends it to the wrapped MessageSink. The codes must match
 * the case numbers in ResetServiceSink.dispatchMessage, which maps each one back to the
 * ModuleControl method of the same name on the target. A call returns once the message is handed
 * to the sink; when the target method runs depends on that sink.
 */
package cip.system;

public final class ResetServiceProxy extends ListenerHandle implements
		ModuleControl {
	/**
	 * The constant names follow the service's log text, not the method names. For example, suspend
	 * sends hardResetCode (1), stop sends silentResetCode (13) and start sends loadUpdateCode
	 * (14).
	 */
	private static final short hardResetCode = 1;
	private static final short softResetCode = 2;
	private static final short dhcpCode = 3;
	private static final short resetCompleteCode = 4;
	private static final short stopRegistrationCode = 5;
	private static final short startRegistrationCode = 6;
	private static final short pauseRegistrationCode = 7;
	private static final short resetReadyCode = 8;
	private static final short addListenerCode = 10;
	private static final short removeListenerCode = 11;
	private static final short finishResetCode = 12;
	private static final short silentResetCode = 13;
	private static final short loadUpdateCode = 14;
	
    public ResetServiceProxy(MessageSink port) 
    {
		super(port);
    }

    public void start()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, loadUpdateCode));
    }
    
    public void stop()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, silentResetCode));
    }
    
    public void suspend()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, hardResetCode));
    }

    public void resume()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, softResetCode));
    }
    
    public void close()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, pauseRegistrationCode));
    }

    public void reset()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, stopRegistrationCode));
    }
    
    public void flush()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, startRegistrationCode));
    }

    /**
     * Besides addPort and removePort, this is the only call that carries a parameter, and the sink
     * casts it back to ErrorCode.
     */
    public void setFilter(ErrorCode errorCode)
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, dhcpCode, errorCode));
    }

    public void open()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, resetReadyCode));
    }
    
    public void connect()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, resetCompleteCode));
    }

    public void addPort(FetchHandler fetchHandler)
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, addListenerCode, fetchHandler));
    }
    
    public void removePort(FetchHandler fetchHandler)
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, removeListenerCode, fetchHandler));
    }

    /**
     * disconnect has its own code (12), and the sink delivers it as a disconnect call.
     */
    public void disconnect()
    {
        getSink().sinkMessage(new ResetMessage(defaultDescriptor, this, finishResetCode));
    }
}
