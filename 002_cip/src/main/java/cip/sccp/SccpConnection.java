/*
 * Runs one SCCP client connection on its own service thread. doRun waits in waitForSignal until
 * connect() stores a host, port and id. openSocket then builds the socket, a framed writer and a
 * buffered reader, and executes the startup message. The thread reads and executes incoming
 * messages until a read ends the connection; forceClose then tears it down and emits a keypad or
 * keep-alive message, and the thread waits again. Other threads send through the synchronized send
 * methods, which share one writer and drop the connection on any IOException; socket, writer,
 * reader and the wake and interrupt flags are all guarded by this object's monitor.
 */
package cip.sccp;

import cip.callagent.CallFeature;
import cip.callagent.CallControlListener;
import cip.callagent.CallHandle;
import cip.net.io.CipSocket;
import cip.net.io.FramedOutputStream;
import cip.net.io.SocketRuntimeException;
import cip.logger.LogLevel;
import cip.mmgr.MediaCapabilities$CapabilityList;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sec.SecurityModeProperty;
import cip.system.ServiceThread;
import cip.system.SystemManager;
import cip.trace.TraceQueue;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

final class SccpConnection extends ServiceThread
{
    /**
     * Stays 0 until setProtocolVersion is called, so before that every version test below takes
     * its oldest branch: sendPair sends one field, sendTiered uses sendCallEvent,
     * setAvailableLines caps at 36, sendDsText uses sendText and isQualityReportEnabled is false.
     */
    private int protocolVersion = 0;
    private String remoteHost;
    private int remotePort;
    /**
     * Set by connect(); it tags log lines and, once the reader is gone, is the target forceClose
     * passes to sendReplyTo or sendKey.
     */
    private int connectionId;
    private boolean timedOut = false;
    /**
     * Modes 1 and 2 open a secure socket in openSocket; sendSetup also pairs mode 1 with security
     * mode 2 and mode 2 with security mode 3 to add capability bits.
     */
    private int connectionMode;
    /**
     * socket, writer and reader are set by openSocket and cleared together by close2 and
     * forceClose; isOpen and every send method test them, so null means there is no connection.
     */
    private CipSocket socket = null;
    private SccpWriter writer = null;
    private SccpInputStream reader = null;
    /**
     * Fetched once in the constructor; it stays null if the property lookup throws
     * PropertyException.
     */
    private SecurityModeProperty securityMode;
    /**
     * Handshake flags under this monitor: connect() sets wakeRequested through wakeUp and
     * waitForSignal clears it. interrupted, once set by interruptWait or a thread interrupt, is
     * never cleared, so every later waitForSignal returns false.
     */
    private boolean wakeRequested;
    private boolean interrupted;
    /**
     * Source of the host name, host IP, device type, counts and MAC address that the registration
     * and route messages carry.
     */
    private CcApi ccApi;
    private static int connectionCount = 0;
    /**
     * Refreshed by sendSetup just before it reads the host IP from ccApi for the registration.
     */
    private HostIpAddressUpdater messageBuffer = new HostIpAddressUpdater();

    /**
     * Only records the mode and API and looks up the security mode; no socket exists until
     * connect() wakes doRun.
     */
    protected SccpConnection(final CcApi ccApi, final int connectionMode) {
        // The name suffix comes from a static count that grows per construction and that doRun
        // decrements when its loop exits.
        super(null, "SccpConnection" + String.valueOf(connectionCount++));
        this.connectionMode = connectionMode;
        this.ccApi = ccApi;
        try {
            // The cast assumes the property stored under this key is a SecurityModeProperty.
            this.securityMode = (SecurityModeProperty)SystemManager.getInstance().getProperty("device.settings.security.securityMode2");
        }
        catch (PropertyException ex) {
            if (SccpLog.isEnabled(LogLevel.WARNING)) {
                SccpLog.logger.logWarn(this.getClass().getName(), "?", "PropertyException: " + String.valueOf(ex.getMessage()));
            }
        }
    }
    
    /**
     * Outer loop: wait for a connect(), open, read until the connection ends, force-close, repeat.
     * Only a Throwable escaping both loops ends it before isRunning turns false.
     */
    protected void doRun() {
        // Java thread priorities run from 1 to 10, with 5 as normal, so 8 raises this reader above
        // normal priority.
        this.setPriority(8);
        try {
            while (this.isRunning()) {
                // False after shutdown or an interrupt; continue re-tests isRunning rather than
                // opening a socket.
                if (!this.waitForSignal()) {
                    continue;
                }
                // On failure the socket is null and waitForSignal has already consumed
                // wakeRequested, so another connect() is needed before the next attempt.
                if (!this.openSocket()) {
                    continue;
                }
                while (this.isRunning()) {
                    try {
                        // The reader is null after close2() ran (a failed send, on this thread or
                        // another); the loop then ends and waits for the next connect().
                        if (this.reader != null) {
                            // A null message is skipped and reading goes on.
                            final SccpMessage message = this.reader.readMessage();
                            if (message != null) {
                                // Handlers run on this reader thread; any send they make takes
                                // this object's monitor like any other caller.
                                message.execute();
                            }
                            continue;
                        }
                    }
                    catch (InterruptedIOException e) {
                        // InterruptedIOException extends IOException, so it must be caught first
                        // or Java rejects this handler as unreachable; either way the loop breaks
                        // and forceClose runs.
                        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
                            SccpLog.logger.logTrace(this.getClass().getName(), "?", String.valueOf(new StringBuffer("SccpConnection(").append(this.getConnectionId()).append(") interrupted : Closed Connection ")));
                        }
                    }
                    catch (SocketRuntimeException socketTimeOut) {
                        if (SccpLog.isEnabled(LogLevel.WARNING)) {
                            SccpLog.logger.logWarn(this.getClass().getName(), "?", String.valueOf(new StringBuffer("Socket Timeout exception: ").append(socketTimeOut).append(" \n Close(d) Connection ...")));
                            SccpLog.logger.logException(socketTimeOut);
                        }
                        // Makes forceClose emit the keep-alive message (-3) instead of the keypad
                        // message (-2) for this connection; forceClose clears it.
                        this.timedOut = true;
                    }
                    catch (IOException ex) {
                        if (SccpLog.isEnabled(LogLevel.WARNING)) {
                            SccpLog.logger.logWarn(this.getClass().getName(), "?", String.valueOf(new StringBuffer("Read exception: ").append(ex).append(" \n Close(d) Connection ...")));
                            SccpLog.logger.logException(ex);
                        }
                    }
                    catch (SccpException e2) {
                        if (SccpLog.isEnabled(LogLevel.WARNING)) {
                            SccpLog.logger.logWarn(this.getClass().getName(), "?", String.valueOf(new StringBuffer("Invalid SCCP message! : ").append(e2.getMessage()).append(" - close connection and alarm in future")));
                            SccpLog.logger.logException(e2);
                        }
                        TraceQueue.log(String.valueOf(new StringBuffer("Invalid SCCP message! : ").append(e2.getMessage()).append(" - close connection and alarm in future")));
                        // Of the four handled exceptions, only SccpException keeps the socket: the
                        // bad message is dropped and the next one is read.
                        continue;
                    }
                    // Reached after the three closing handlers and when the reader is null; it
                    // leaves the read loop for forceClose.
                    break;
                }
                // Reached when a read ended with an exception other than SccpException, or when
                // the reader was cleared.
                this.forceClose();
            }
        }
        catch (Throwable t) {
            // This handler sits outside the outer loop, so after any uncaught error the connection
            // is closed and doRun returns; no later connect() is acted on by this run.
            if (SccpLog.isEnabled(LogLevel.ERROR)) {
                SccpLog.logger.logError(this.getClass().getName(), "?", String.valueOf(new StringBuffer("SccpConnection caught an exception! : ").append(t.getMessage()).append(" - connection closed")));
                SccpLog.logger.logException(t);
            }
            this.forceClose();
        }
        // Runs on both the normal exit and the Throwable path.
        --SccpConnection.connectionCount;
    }
    
    /**
     * Order matters: close2 drops the connection first, interruptWait then releases a sleeping
     * waitForSignal and makes every later one return false, and the registry is reset last.
     */
    @Override
    protected final void cleanup() {
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.logger.logTrace(this.getClass().getName(), "?", "provokeShutdown --> ");
        }
        this.close2();
        this.interruptWait();
        MessageRegistry.resetInstance();
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.logger.logTrace(this.getClass().getName(), "?", "<-- provokeShutdown ");
        }
    }
    
    /**
     * Ignored while a socket exists, so a new target needs close2 first; otherwise it only stores
     * the target and wakes doRun, which opens the socket on its own thread.
     */
    protected synchronized void connect(final String remoteHost, final int remotePort, final int connectionID) {
        if (this.socket == null) {
            this.remoteHost = remoteHost;
            this.remotePort = remotePort;
            this.connectionId = connectionID;
            this.wakeUp();
        }
    }
    
    /**
     * With an open socket that closes cleanly, the fields are just cleared and nothing is sent;
     * doRun's later forceClose then finds no socket and sends nothing either. forceClose runs here
     * only when close throws or when there was no socket, and in the latter case it just clears
     * fields and resets the registry.
     */
    protected synchronized void close2() {
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.logger.logTrace(this.getClass().getName(), "?", " close() -->");
        }
        if (this.socket != null) {
            try {
                this.socket.close();
                this.socket = null;
                this.writer = null;
                this.reader = null;
            }
            catch (IOException e) {
                if (SccpLog.isEnabled(LogLevel.WARNING)) {
                    SccpLog.logger.logWarn(this.getClass().getName(), "?", String.valueOf(new StringBuffer("CLOSE  FAILED[").append(this.getConnectionId()).append("] ").append(e.toString())));
                }
                // Because the fields were not cleared, forceClose still sees the socket, closes it
                // again and emits the fallback message; the monitor is re-entrant, so entering it
                // while holding the lock is allowed.
                this.forceClose();
                this.socket = null;
            }
        }
        else {
            this.forceClose();
        }
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.logger.logTrace(this.getClass().getName(), "?", "<-- close() ");
        }
    }
    
    /**
     * Returns true only when the socket, both streams and the startup message all succeed; an
     * IOException leaves the socket null and returns false, while other exceptions reach doRun's
     * Throwable handler.
     */
    private boolean openSocket() {
        boolean status = false;
        try {
            int dscp = 0;
            // Checking existence first avoids a failed lookup; without the property the DSCP value
            // stays 0.
            if (Property.propertyExists("device.config.io.dscp.connections")) {
                dscp = ((IntegerProperty)Property.getProperty("device.config.io.dscp.connections")).getValue();
            }
            int secure = 0;
            // Example: mode 1 or 2 gives secure 1, and any other mode gives 0.
            if (this.connectionMode == 1 || this.connectionMode == 2) {
                secure = 1;
            }
            this.socket = CipSocket.create(this.remoteHost, this.remotePort, dscp, secure);
            if (SccpLog.isEnabled(LogLevel.DEBUG)) {
                SccpLog.logger.logTrace(this.getClass().getName(), "?", String.valueOf(new StringBuffer("OPEN [").append(this.remoteHost).append(", ").append(this.remotePort).append(", ").append(this.getConnectionId()).append("]")));
            }
            this.writer = new SccpWriter(new FramedOutputStream(this.socket.getOutputStream()));
            this.reader = new SccpInputStream(new BufferedInputStream(this.socket.getInputStream()), this);
            // The startup message (-1) runs synchronously before doRun starts reading, with the
            // new reader attached.
            final SccpMessage startup = MessageRegistry.getInstance().createMessage(-1);
            startup.setReader(this.reader);
            startup.execute();
            status = true;
        }
        catch (IOException e) {
            if (SccpLog.isEnabled(LogLevel.DEBUG)) {
                SccpLog.logger.logTrace(this.getClass().getName(), "?", String.valueOf(new StringBuffer("OPEN  FAILED[").append(this.remoteHost).append(", ").append(this.remotePort).append(", ").append(this.getConnectionId()).append("]")));
            }
            this.socket = null;
        }
        return status;
    }
    
    /**
     * True from the moment CipSocket.create returns, which is before the streams and startup
     * message exist, until a close clears it.
     */
    public boolean isOpen() {
        return this.socket != null;
    }
    
    /**
     * Closes an open socket and emits one fallback message chosen by timedOut. With the old reader
     * the message is executed locally; without one it is sent by connectionId. If no socket was
     * open, it only clears state.
     */
    private void forceClose() {
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.logger.logTrace(this.getClass().getName(), "?", "myClose() -->");
        }
        // Taken before the lock; a null snapshot routes the message through sendReplyTo or sendKey
        // with connectionId instead of execute().
        final SccpInputStream thisReader = this.reader;
        synchronized (this) {
            if (this.socket != null) {
                try {
                    this.socket.close();
                }
                catch (IOException e) {
                    if (SccpLog.isEnabled(LogLevel.ERROR)) {
                        SccpLog.logger.logError(this.getClass().getName(), "?", e.toString());
                    }
                }
                try {
                    if (this.timedOut) {
                        // The registry must map -3 to a KeepAliveMessage2 and -2 to a
                        // KeypadMessage, or the cast throws and the empty catch below swallows it.
                        final KeepAliveMessage2 m = (KeepAliveMessage2)MessageRegistry.getInstance().createMessage(-3);
                        m.setReader(thisReader);
                        if (thisReader != null) {
                            m.execute();
                        }
                        else {
                            m.sendReplyTo(this.connectionId);
                        }
                    }
                    else {
                        final KeypadMessage m2 = (KeypadMessage)MessageRegistry.getInstance().createMessage(-2);
                        m2.setReader(thisReader);
                        if (thisReader != null) {
                            m2.execute();
                        }
                        else {
                            m2.sendKey(this.connectionId);
                        }
                    }
                }
                catch (Exception ex) {}
            }
            // Reached even when the fallback message failed, because its exceptions are dropped.
            // It also runs when no socket was open, which is how close2's no-socket path resets
            // timedOut and any leftover writer or reader.
            this.socket = null;
            this.writer = null;
            this.reader = null;
            this.timedOut = false;
        }
        // Runs after every forceClose, outside the monitor; cleanup resets it again afterwards.
        MessageRegistry.resetInstance();
        if (SccpLog.isEnabled(LogLevel.DEBUG)) {
            SccpLog.logger.logTrace(this.getClass().getName(), "?", "<-- myClose() ");
        }
    }
    
    /**
     * The attach, detach, set and clear methods below forward to static SccpMessage methods; this
     * object keeps no reference of its own to the listener.
     */
    public void attachCodecRegistry(final CallControlListener codecRegistry) {
        SccpMessage.setCodecs(codecRegistry);
    }
    
    /** ConManagerTask's name of attachCallbackListener. */
    public void attachStore(final CallbackListener context) {
        attachCallbackListener(context);
    }

    public void attachCallbackListener(final CallbackListener context) {
        SccpMessage.setCallContext(context);
    }
    
    public void attachCallManager(final CallManager callAgent) {
        SccpMessage.setCallManager(callAgent);
    }
    
    public void detachCallManager(final CallManager callAgent) {
        SccpMessage.clearCallManager(callAgent);
    }
    
    public void attachFlowListener(final FlowListener flowListener) {
        SccpMessage.setEventListener(flowListener);
    }
    
    public void detachFlowListener(final FlowListener flowListener) {
        SccpMessage.clearEventListener(flowListener);
    }
    
    /** The SRST fallback manager listens to this connection's flow (= attachFlowListener). */
    public void setTaskMonitor(final FlowListener flowListener) {
        attachFlowListener(flowListener);
    }

    public void clearTaskMonitor(final FlowListener flowListener) {
        detachFlowListener(flowListener);
    }

    int getConnectionId() {
        return this.connectionId;
    }
    
    int getProtocolVersion() {
        return this.protocolVersion;
    }

    /** The protocol version the session runs (= getProtocolVersion()), as the channel messages read it. */
    int getSessionVersion() {
        return getProtocolVersion();
    }

    /** Reports the status of an opened ingress channel to the call manager (= sendRouteAlt). */
    public void reportChannelStatus(final int callId, final int partyId, final int reference, final short port, final int status) {
        sendRouteAlt(callId, partyId, reference, port, status);
    }
    
    /**
     * Precondition: the connection is open; reader is null before openSocket and after any close.
     */
    boolean hasBufferedData() {
        return this.reader.hasBufferedData();
    }
    
    boolean isReaderClosed() {
        return this.reader.isClosed();
    }
    
    /**
     * Takes effect for every later send that tests the version.
     */
    void setProtocolVersion(final int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
    
    /**
     * Unlike the send methods, a write failure here is only logged (at INFO level through
     * logDebug) and the connection stays open; flushAll behaves the same way.
     */
    public synchronized void flush() {
        if (this.writer != null) {
            try {
                this.writer.flush();
            }
            catch (IOException e) {
                if (SccpLog.isEnabled(LogLevel.INFO)) {
                    SccpLog.logger.logDebug(this.getClass().getName(), "?", "Write exception: " + String.valueOf(e.getMessage()));
                }
            }
        }
    }
    
    public synchronized void flushAll() {
        if (this.writer != null) {
            try {
                this.writer.flushAll();
            }
            catch (IOException e) {
                if (SccpLog.isEnabled(LogLevel.INFO)) {
                    SccpLog.logger.logDebug(this.getClass().getName(), "?", "Write exception: " + String.valueOf(e.getMessage()));
                }
            }
        }
    }
    
    /**
     * The version field comes from the configured property, defaulting to 15, not from the
     * protocolVersion field.
     */
    public synchronized void sendSetup(final int address) {
        int pv;
        if (Property.propertyExists("device.settings.config.sccpprotocolversion")) {
            pv = ((IntegerProperty)Property.getProperty("device.settings.config.sccpprotocolversion")).getValue();
        }
        else {
            pv = 15;
        }
        // Every send method follows this shape: it holds the monitor so writes from different
        // threads do not interleave or race a close, does nothing while writer is null, and on
        // IOException calls handleError, which closes the connection.
        if (this.writer != null) {
            try {
                this.messageBuffer.updateHostIpAddress();
                // The version sits in the low bits and each constant sets one high bit,
                // Integer.MIN_VALUE the sign bit. Example: pv 15 with no security bits gives
                // 0x8570000F, which is bits 31, 26, 24, 22, 21, 20 and 0 to 3.
                int requestedCapabilities = pv | Integer.MIN_VALUE;
                requestedCapabilities |= 16777216;
                requestedCapabilities |= 67108864;
                requestedCapabilities |= 4194304;
                requestedCapabilities |= 2097152;
                requestedCapabilities |= 1048576;
                // 134217728 is bit 27 alone and 671088640 is bits 27 and 29; any mode pair other
                // than these two adds neither.
                if (this.securityMode.getMode() == 2 && this.connectionMode == 1) {
                    requestedCapabilities |= 134217728;
                }
                else if (this.securityMode.getMode() == 3 && this.connectionMode == 2) {
                    requestedCapabilities |= 671088640;
                }
                // Goes out through writer.sendRegistration, while this class's own
                // sendRegistration method sends something else (writer.sendNameInfo).
                this.writer.sendRegistration(this.ccApi.getHostname(), address, this.toAddress(this.ccApi.getHostIpAddress()), this.ccApi.getDeviceType(), this.ccApi.getEgressChannelCount(), this.ccApi.getSessionCount(), requestedCapabilities, 1, 0, this.ccApi.getMacAddress());
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Names on this side and on the writer do not match: sendReset calls writer.sendClose and
     * sendAbort calls writer.sendReset. The writer method decides what is sent.
     */
    public synchronized void sendReset() {
        if (this.writer != null) {
            try {
                this.writer.sendClose();
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Carries the caller's station features with the host name, the packed host IP and the device
     * type.
     */
    public synchronized void sendRegistration(final int stationFeatures) {
        if (this.writer != null) {
            try {
                this.writer.sendNameInfo(this.ccApi.getHostname(), stationFeatures, this.toAddress(this.ccApi.getHostIpAddress()), this.ccApi.getDeviceType());
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Also reached as sendServerList; the three arrays go to writer.sendLists unchanged.
     */
    public synchronized void sendCapabilities2(final String[] nameCapabilities, final int[] maxFramesPerPacket, final int[] payloadCapabilities) {
        if (this.writer != null) {
            try {
                this.writer.sendLists(nameCapabilities, maxFramesPerPacket, payloadCapabilities);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Several methods here only rename a writer call: sendCode to sendStart, sendLabeled to
     * sendLine, sendStop to sendPoll, sendPing to sendDisconnect, sendInfo to sendTimeout,
     * sendCancel to sendHold, sendHint to sendCount, sendFlag to sendTone and sendHeartbeat to
     * sendKeepAlive.
     */
    public synchronized void sendCode(final int cmd) {
        if (this.writer != null) {
            try {
                this.writer.sendStart(cmd);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendLabeled(final int cmd, final String field1, final int field2, final int field3) {
        if (this.writer != null) {
            try {
                this.writer.sendLine(cmd, field1, field2, field3);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendStop() {
        if (this.writer != null) {
            try {
                this.writer.sendPoll();
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Also reached as sendButtonTemplate, whose offset, count and total map to field1 to field3.
     */
    public synchronized void sendMultiple(final int field1, final int field2, final int field3, final IntPair[] pairArray5) {
        if (this.writer != null) {
            try {
                this.writer.sendCodecs(field1, field2, field3, pairArray5);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendPing() {
        if (this.writer != null) {
            try {
                this.writer.sendDisconnect();
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * clear() calls this, so it too ends in writer.sendReset.
     */
    public synchronized void sendAbort() {
        if (this.writer != null) {
            try {
                this.writer.sendReset();
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendInfo(final int serverSystem) {
        if (this.writer != null) {
            try {
                this.writer.sendTimeout(serverSystem);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Passes the current protocolVersion along to the writer; reached as sendLineStatV2.
     */
    public synchronized void sendTriple(final int field1, final int field2, final String field3, final String field4, final String field5) {
        if (this.writer != null) {
            try {
                this.writer.sendSubscriber(field1, field2, field3, field4, field5, this.getProtocolVersion());
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Also passes the current protocolVersion to the writer; reached as sendLineStat.
     */
    public synchronized void sendQuad(final int typeId, final String field1, final String field2, final String field3) {
        if (this.writer != null) {
            try {
                this.writer.sendDirectory(typeId, field1, field2, field3, this.getProtocolVersion());
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendCancel(final int identType) {
        if (this.writer != null) {
            try {
                this.writer.sendHold(identType);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Reached as sendSpeedDialStatV2 with index, number and label.
     */
    public synchronized void sendText(final int identType, final String identField, final String dtpeParam) {
        if (this.writer != null) {
            try {
                this.writer.sendLabel(identType, identField, dtpeParam);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Reached as sendSpeedDialStat with index, number and label.
     */
    public synchronized void sendTextAlt(final int identType, final String dtypeParam, final String dtpeParam) {
        if (this.writer != null) {
            try {
                this.writer.sendNameLabel(identType, dtypeParam, dtpeParam);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * From version 15 both fields are sent; below that field2 is dropped. Example: at version 14,
     * sendPair(3, 7) sends only 3 through sendPriority.
     */
    public synchronized void sendPair(final int field1, final int field2) {
        if (this.writer != null) {
            try {
                if (this.getProtocolVersion() >= 15) {
                    this.writer.sendPriorityPair(field1, field2);
                }
                else {
                    this.writer.sendPriority(field1);
                }
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendHint(final int serverSystem) {
        if (this.writer != null) {
            try {
                this.writer.sendCount(serverSystem);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendEnd() {
        if (this.writer != null) {
            try {
                this.writer.sendEnd();
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendCapabilities(final MediaCapabilities$CapabilityList capabilityList) {
        if (this.writer != null) {
            try {
                this.writer.sendCapabilities(capabilityList);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /** The capability list with its id map (= sendCapabilitiesWithMap). */
    public void sendCapabilities(final MediaCapabilities$CapabilityList capabilityList, final int[] infoListMap) {
        // Not synchronized itself; the lock is taken inside sendCapabilitiesWithMap.
        sendCapabilitiesWithMap(capabilityList, infoListMap);
    }

    public synchronized void sendCapabilitiesWithMap(final MediaCapabilities$CapabilityList capabilityList, final int[] infoListMap) {
        if (this.writer != null) {
            try {
                this.writer.sendCapabilitiesWithMap(capabilityList, infoListMap);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * The host IP is re-read from ccApi and packed on every call, so a changed address shows up in
     * the next route message; sendRoute does the same.
     */
    public synchronized void sendShortAddress(final int scheme, final short localPort, final int layers, final int protocol) {
        if (this.writer != null) {
            try {
                this.writer.sendRouteEntry(scheme, this.toAddress(this.ccApi.getHostIpAddress()), localPort, layers, protocol);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendRoute(final int highLimit, final int lowLimit, final int maxDatagramSize, final short localPort, final int layers) {
        if (this.writer != null) {
            try {
                this.writer.sendRouteExtended(highLimit, lowLimit, maxDatagramSize, this.toAddress(this.ccApi.getHostIpAddress()), localPort, layers);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Inserts a constant 0 as the writer's fourth argument between field3 and the port;
     * reportChannelStatus calls this.
     */
    public synchronized void sendRouteAlt(final int field1, final int field2, final int field3, final short field4, final int field5) {
        if (this.writer != null) {
            try {
                this.writer.sendRouteExtendedAlt(field1, field2, field3, 0, field4, field5);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Calls writer.sendTriple, which differs from this class's sendTriple (that one calls
     * writer.sendSubscriber).
     */
    public synchronized void sendTriad(final int field1, final int field2, final int field3) {
        if (this.writer != null) {
            try {
                this.writer.sendTriple(field1, field2, field3);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendShortRoute(final int field1, final int field2, final short field3, final int field4, final int field5) {
        if (this.writer != null) {
            try {
                this.writer.sendRouteShort(field1, field2, field3, field4, field5);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendArray(final int field1, final int field2, final int field3, final int field4, final int[] intArrayA5) {
        if (this.writer != null) {
            try {
                this.writer.sendArray(field1, field2, field3, field4, intArrayA5);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendQuadInts(final int field1, final int field2, final int field3, final int field4) {
        if (this.writer != null) {
            try {
                this.writer.sendQuadInts(field1, field2, field3, field4);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Same writer call as the ten-argument reportStats; only the parameter names differ.
     */
    public synchronized void sendFull(final String tlsArray0, final int lvlSeqCount, final boolean echoControl, final int maxQ931ProtVer, final int sccpVerStd, final int sccpVerStr, final int codecCapacity, final int sccpVerCap, final int ipAddressMode, final int maxPayloadCapacity) {
        if (this.writer != null) {
            try {
                this.writer.sendCallInfo(tlsArray0, lvlSeqCount, echoControl, maxQ931ProtVer, sccpVerStd, sccpVerStr, codecCapacity, sccpVerCap, ipAddressMode, maxPayloadCapacity);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Same writer call as the eleven-argument reportStats.
     */
    public synchronized void sendFullWithName(final String tlsCapabilities, final int codecLevel, final boolean dmtfPayloadSupport, final int sccpVersionExt, final int sccpVersionSpare1, final int sccpVersionSpare2, final int sccpVersionSpare3, final int sccpVersionSpare4, final int sccpVersionSpare5, final int sccpVersionSpare6, final String deviceName) {
        if (this.writer != null) {
            try {
                this.writer.sendCallInfoText(tlsCapabilities, codecLevel, dmtfPayloadSupport, sccpVersionExt, sccpVersionSpare1, sccpVersionSpare2, sccpVersionSpare3, sccpVersionSpare4, sccpVersionSpare5, sccpVersionSpare6, deviceName);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendFlag(final int cmd) {
        if (this.writer != null) {
            try {
                this.writer.sendTone(cmd);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendHeartbeat() {
        if (this.writer != null) {
            try {
                this.writer.sendKeepAlive();
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Sends at once; despite the name, nothing is stored on this object.
     */
    public synchronized void setSignal(final boolean w) {
        if (this.writer != null) {
            try {
                this.writer.sendSignal(w);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * This two-int sendTextInt calls writer.sendPair, while the four-argument overload further
     * down goes to writer.sendStatusText.
     */
    public synchronized void sendTextInt(final int identType, final int tpeD3nt) {
        if (this.writer != null) {
            try {
                this.writer.sendPair(identType, tpeD3nt);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendPairAlt(final int identType, final int dtpeParam) {
        if (this.writer != null) {
            try {
                this.writer.sendPairAlt(identType, dtpeParam);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /** The third accessory status (the speaker), sent like the headset and handset ones (= sendPairAlt). */
    public void sendPairAltTwo(final int identType, final int dtpeParam) {
        sendPairAlt(identType, dtpeParam);
    }

    public synchronized void sendDsWithCode(final int identType, final CallHandle streamFormat) {
        if (this.writer != null) {
            try {
                this.writer.sendStream(identType, streamFormat);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Example: version 15 or above sends all three fields via sendCallEventExt; 5 to 14 sends
     * field1 and field2 via sendCallEventShort; below 5, including the initial 0, sends the same
     * two via sendCallEvent.
     */
    public synchronized void sendTiered(final int field1, final int field2, final int field3) {
        if (this.writer != null) {
            try {
                final int pv = this.getProtocolVersion();
                if (pv >= 15) {
                    this.writer.sendCallEventExt(field1, field2, field3);
                }
                else if (pv >= 5) {
                    this.writer.sendCallEventShort(field1, field2);
                }
                else {
                    this.writer.sendCallEvent(field1, field2);
                }
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * sendDsA and sendDsB pass the same handle to the writer's stream open and stream close calls.
     */
    public synchronized void sendDsA(final CallHandle streamFormat) {
        if (this.writer != null) {
            try {
                this.writer.sendStreamOpen(streamFormat);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendDsB(final CallHandle streamFormat) {
        if (this.writer != null) {
            try {
                this.writer.sendStreamClose(streamFormat);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Below version 9 the count is capped at 36. Example: 40 lines at version 8, or at the initial
     * 0, sends 36; at version 9 it sends 40; 20 is sent as 20 either way.
     */
    public synchronized void setAvailableLines(final int availableLines) {
        if (this.writer != null) {
            try {
                int lines;
                if (this.protocolVersion < 9 && availableLines > 36) {
                    lines = 36;
                }
                else {
                    lines = availableLines;
                }
                if (SccpLog.isEnabled(LogLevel.DEBUG)) {
                    SccpLog.logger.logTrace(this.getClass().getName(), "?", "SCCP : AvailableLines = " + String.valueOf(lines));
                }
                this.writer.sendLimit(lines);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendAhDs(final CallFeature lineFeature, final CallHandle streamFormat) {
        if (this.writer != null) {
            try {
                this.writer.sendFeature(lineFeature, streamFormat);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /** A phone book (subscription) entry: index, line, timer, number (= sendTextAltInt). */
    public void sendTextInt(final int identType, final int line, final int timer, final String text) {
        sendTextAltInt(identType, line, timer, text);
    }

    public synchronized void sendTextAltInt(final int identType, final int dtypeParam, final int tpeD6pt, final String dtpeParam) {
        if (this.writer != null) {
            try {
                this.writer.sendStatusText(identType, dtypeParam, tpeD6pt, dtpeParam);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    /**
     * Below version 5 uses sendText; otherwise sendCallData with five zero fields and the handle
     * moved to second place. Example: at version 5, (h, 2, 9, "x") gives sendCallData(2, h, 9, 0,
     * 0, 0, 0, 0, "x").
     */
    public synchronized void sendDsText(final CallHandle streamFormat, final int identType, final int dtpeParam, final String dtypeParam) {
        if (this.writer != null) {
            try {
                if (this.protocolVersion < 5) {
                    this.writer.sendText(streamFormat, identType, dtpeParam, dtypeParam);
                }
                else {
                    this.writer.sendCallData(identType, streamFormat, dtpeParam, 0, 0, 0, 0, 0, dtypeParam);
                }
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    public synchronized void sendDsTextAlt(final CallHandle streamFormat, final int identType, final int dtypeParam, final String dtpeParam) {
        if (this.writer != null) {
            try {
                this.writer.sendTextAlt(streamFormat, identType, dtypeParam, dtpeParam);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    // The names the SRST fallback manager sends by (it replays the call manager's data to the device).
    void sendServerList(final String[] names, final int[] ports, final int[] addrs) { sendCapabilities2(names, ports, addrs); }
    void sendButtonTemplate(final int offset, final int count, final int total, final IntPair[] buttons) { sendMultiple(offset, count, total, buttons); }
    void sendLineStatV2(final int line, final int rank, final String dn, final String label, final String displayName) { sendTriple(line, rank, dn, label, displayName); }
    void sendLineStat(final int line, final String dn, final String label, final String displayName) { sendQuad(line, dn, label, displayName); }
    void sendSpeedDialStatV2(final int index, final String number, final String label) { sendText(index, number, label); }
    void sendSpeedDialStat(final int index, final String number, final String label) { sendTextAlt(index, number, label); }
    void clear() { sendAbort(); }
    
    /** The statistics response carries the quality text from protocol version 19 on. */
    boolean isQualityReportEnabled() {
        return this.protocolVersion >= 19;
    }
    
    /**
     * Writes the same message as sendFull; the eleven-argument form below adds the text, like
     * sendFullWithName.
     */
    public synchronized void reportStats(final String channelName, final int streamId, final boolean flag, final int a, final int b, final int c, final int d, final int e, final int f, final int g) {
        if (this.writer != null) {
            try {
                this.writer.sendCallInfo(channelName, streamId, flag, a, b, c, d, e, f, g);
            }
            catch (IOException ex) {
                this.handleError(ex);
            }
        }
    }
    
    public synchronized void reportStats(final String channelName, final int streamId, final boolean flag, final int a, final int b, final int c, final int d, final int e, final int f, final int g, final String text) {
        if (this.writer != null) {
            try {
                this.writer.sendCallInfoText(channelName, streamId, flag, a, b, c, d, e, f, g, text);
            }
            catch (IOException ex) {
                this.handleError(ex);
            }
        }
    }
    
    /**
     * All nine values go straight to writer.sendFull; unlike sendDsText there is no version test
     * here.
     */
    public synchronized void sendDsFull(final CallHandle streamFormat, final int identType, final int dtypeParam, final int tpeD6pt, final int tpeD7pt, final int tpeD8pt, final int tpeD9pt, final int tpeD10nt, final String dtpeParam) {
        if (this.writer != null) {
            try {
                this.writer.sendFull(streamFormat, identType, dtypeParam, tpeD6pt, tpeD7pt, tpeD8pt, tpeD9pt, tpeD10nt, dtpeParam);
            }
            catch (IOException e) {
                this.handleError(e);
            }
        }
    }
    
    // Packs a dotted IPv4 string into an int; yields 0 when the string has too few dots.
    private int toAddress(final String x) {
        int address = 0;
        try {
            final int firstPeriod = x.indexOf(46);
            final int p1 = firstPeriod;
            final int secondPeriod = x.indexOf(46, firstPeriod + 1);
            final int p2 = secondPeriod;
            final int thirdPeriod = x.indexOf(46, secondPeriod + 1);
            final int p3 = thirdPeriod;
            address = (Integer.valueOf(x.substring(0, p1)) << 24) + (Integer.valueOf(x.substring(p1 + 1, p2)) << 16) + (Integer.valueOf(x.substring(p2 + 1, p3)) << 8) + Integer.valueOf(x.substring(p3 + 1));
        }
        catch (StringIndexOutOfBoundsException ex) {}
        return address;
    }
    
    /**
     * Called from inside the synchronized send methods; close2 takes the same re-entrant monitor,
     * so the connection is dropped before the send method returns.
     */
    private void handleError(final Exception e) {
        if (SccpLog.isEnabled(LogLevel.ERROR)) {
            SccpLog.logger.logError(this.getClass().getName(), "?", "Exception: " + String.valueOf(e.getMessage()));
            SccpLog.logger.logException(e);
        }
        this.close2();
    }
    
    // Blocks until connect() requests a connection; returns false once shutdown was requested.
    private synchronized boolean waitForSignal() {
        if (this.interrupted) {
            SccpLog.logger.logTrace(this.getClass().getName(), "?", "INTERRUPTED");
            return false;
        }
        // Testing the flag before waiting keeps a connect() that came first from being lost; each
        // wake is consumed below, so one connect() yields one openSocket attempt.
        if (!this.wakeRequested) {
            try {
                SccpLog.logger.logTrace(this.getClass().getName(), "?", "WAIT");
                // wait() releases the monitor, so connect(), close2 and the send methods can run
                // meanwhile.
                this.wait();
            }
            catch (InterruptedException ie) {
                SccpLog.logger.logDebug(this.getClass().getName(), "?", "Exception: " + String.valueOf(ie.getMessage()));
                // A thread interrupt is turned into the sticky flag, so the outcome matches
                // interruptWait.
                this.interrupted = true;
                return false;
            }
        }
        if (this.interrupted) {
            SccpLog.logger.logTrace(this.getClass().getName(), "?", "INTERRUPTED");
            return false;
        }
        this.wakeRequested = false;
        return true;
    }
    
    /**
     * Sets the flag and notifies while holding the monitor, which pairs with the wait in
     * waitForSignal.
     */
    private synchronized void wakeUp() {
        this.wakeRequested = true;
        this.notifyAll();
    }
    
    /**
     * Once this is set, doRun opens no further connection.
     */
    private synchronized void interruptWait() {
        this.interrupted = true;
        this.notifyAll();
    }
}
