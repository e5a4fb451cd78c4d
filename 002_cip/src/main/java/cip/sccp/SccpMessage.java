/*
 * Forms the base of the incoming message classes. A subclass receives its bytes through setReader,
 * which stores the stream and calls readFields, and execute then acts on the decoded fields. All
 * collaborators are static and shared by every message: the media manager interfaces and services
 * are bound by bindServices, the listeners and call manager are installed by the static setters,
 * and the instance getters return them. The static converters turn wire integers into media enums
 * or cause codes and fall back to a default on unknown values.
 */
package cip.sccp;

import cip.callagent.CallControlListener;
import cip.callagent.MediaControl;
import cip.callagent.CallHandle;
import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.PropertyException;
import cip.sec.SecurityModeProperty;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

import java.io.IOException;

abstract class SccpMessage {
    /**
     * Starts as CallHandle.DEFAULT and is replaced only by subclasses that read a handle from the
     * message.
     */
    protected CallHandle callReference;
    /**
     * Set by setReader; getReaderValue and skipAvailableBytes depend on it.
     */
    private SccpInputStream reader;
    private static CallControlListener codecs;
    private static MediaControl mediaControl = null;
    private static CallbackListener callContext;
    private static CallManager callManager;
    private static FlowListener eventListener;
    private static InterfaceProvider systemInterface = null;
    private static IMediaManagerUserInput userInput = null;
    private static InterfaceProvider multiMediaBinding = null;
    private static IMediaManagerMultiMedia multiMedia = null;
    private static InterfaceProvider mediaBinding = null;
    private static IMediaManager mediaManager = null;
    private static InterfaceProvider streamingBinding = null;
    private static IMediaManagerStreaming streaming = null;
    private static cip.callagent.CallTimeoutPolicy callAgentService = null;
    private static cip.push.PushRequestHandler pushService = null;
    private static SecurityModeProperty securityMode;
    final static String messageFactoryName = "MessageFactory";
    /**
     * These Class objects are loaded lazily by loadClass the first time they are needed and are
     * reused afterwards.
     */
    static Class mediaControlProviderClass;
    static Class callAgentServiceClass;
    static Class mediaManagerClass;
    static Class multiMediaClass;
    static Class streamingClass;
    static Class userInputClass;
    static Class pushServiceClass;

    SccpMessage() {
        this.callReference = CallHandle.DEFAULT;
    }

    /**
     * Must run before any execute that uses the media interfaces, the services, mediaControl or
     * getSecurityMode, since those fields start null. Each interface is found with
     * SystemManager.lookup or getService on its class, then cast from getInterface on the same
     * class.
     */
    public static void bindServices() {
        // Each media binding keeps the provider returned by lookup as well as the interface cast
        // from it.
        systemInterface = SystemManager.lookup((userInputClass == null) ? (userInputClass = loadClass("cip.mmgr.IMediaManagerUserInput")) : userInputClass);
        userInput = (IMediaManagerUserInput)systemInterface.getInterface((userInputClass == null) ? (userInputClass = loadClass("cip.mmgr.IMediaManagerUserInput")) : userInputClass);
        multiMediaBinding = SystemManager.lookup((multiMediaClass == null) ? (multiMediaClass = loadClass("cip.mmgr.IMediaManagerMultiMedia")) : multiMediaClass);
        multiMedia = (IMediaManagerMultiMedia)multiMediaBinding.getInterface((multiMediaClass == null) ? (multiMediaClass = loadClass("cip.mmgr.IMediaManagerMultiMedia")) : multiMediaClass);
        mediaBinding = SystemManager.lookup((mediaManagerClass == null) ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass);
        mediaManager = (IMediaManager)mediaBinding.getInterface((mediaManagerClass == null) ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass);
        streamingBinding = SystemManager.lookup((streamingClass == null) ? (streamingClass = loadClass("cip.mmgr.IMediaManagerStreaming")) : streamingClass);
        streaming = (IMediaManagerStreaming)streamingBinding.getInterface((streamingClass == null) ? (streamingClass = loadClass("cip.mmgr.IMediaManagerStreaming")) : streamingClass);
        callAgentService = (cip.callagent.CallTimeoutPolicy)SystemManager.getService((callAgentServiceClass == null) ? (callAgentServiceClass = loadClass("cip.callagent.CallTimeoutPolicy")) : callAgentServiceClass).getInterface((callAgentServiceClass == null) ? (callAgentServiceClass = loadClass("cip.callagent.CallTimeoutPolicy")) : callAgentServiceClass);
        pushService = (cip.push.PushRequestHandler)SystemManager.getService((pushServiceClass == null) ? (pushServiceClass = loadClass("cip.push.PushRequestHandler")) : pushServiceClass).getInterface((pushServiceClass == null) ? (pushServiceClass = loadClass("cip.push.PushRequestHandler")) : pushServiceClass);
        // mediaControl comes from the call agent handlers service through getMediaControl, not
        // directly from getInterface.
        mediaControl = ((cip.callagent.CallAgentHandlers)SystemManager.getService((mediaControlProviderClass == null) ? (mediaControlProviderClass = loadClass("cip.callagent.CallAgentHandlers")) : mediaControlProviderClass).getInterface((mediaControlProviderClass == null) ? (mediaControlProviderClass = loadClass("cip.callagent.CallAgentHandlers")) : mediaControlProviderClass)).getMediaControl();
        // If the security-mode property can't be read, a newly constructed SecurityModeProperty is
        // used instead, so getSecurityMode still has an object to ask.
        try {
            securityMode = (SecurityModeProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.securityMode2");
        }
        catch (PropertyException ex2) {
            securityMode = new SecurityModeProperty();
        }
    }

    /**
     * Reads the mode on each call from the property bound in bindServices.
     */
    final int getSecurityMode() {
        return securityMode.getMode();
    }

    /**
     * The static setters replace the shared instance for every message, including messages already
     * created.
     */
    static void setCodecs(final CallControlListener codecs) {
        SccpMessage.codecs = codecs;
    }

    final CallControlListener getCodecs() {
        return SccpMessage.codecs;
    }

    static void setCallContext(final CallbackListener callContext) {
        SccpMessage.callContext = callContext;
    }

    final CallbackListener getCallContext() {
        return SccpMessage.callContext;
    }

    static void setCallManager(final CallManager callManager) {
        SccpMessage.callManager = callManager;
    }

    /**
     * Clears the shared call manager whatever argument is passed, even one that is not the
     * installed manager.
     */
    static void clearCallManager(final CallManager callManager2) {
        SccpMessage.callManager = null;
    }

    final CallManager getCallManager() {
        return SccpMessage.callManager;
    }

    static void setEventListener(final FlowListener eventListener) {
        SccpMessage.eventListener = eventListener;
    }

    /**
     * Follows the same rule as clearCallManager: the listener argument is not compared.
     */
    static void clearEventListener(final FlowListener flowListener) {
        SccpMessage.eventListener = null;
    }

    final FlowListener getEventListener() {
        return SccpMessage.eventListener;
    }

    /**
     * Skips everything the reader reports as available, so a handler can abandon the rest of a
     * message. With no reader it does nothing, and an IOException is only logged at WARN level.
     */
    final void skipAvailableBytes() {
        try {
            if (this.reader != null) {
                this.reader.skip(this.reader.available());
            }
        }
        catch (IOException ex) {
            if (SccpLog.isEnabled(LogLevel.WARN_LEVEL)) {
                SccpLog.logger.logWarning(this.getClass().getName(), "?", "Exception while skipping bytes in skipAvailableBytes() method: " + String.valueOf(ex.getMessage()));
                SccpLog.logger.logException(ex);
            }
        }
    }

    /** Skips what is left of the message (= skipAvailableBytes()). */
    final void skipAvailableBytes2() {
        skipAvailableBytes();
    }

    /**
     * These getters return the static bindings set by bindServices, which all messages share.
     */
    final MediaControl getMediaControl() {
        return this.mediaControl;
    }

    final IMediaManagerUserInput getUserInput() {
        return this.userInput;
    }

    final IMediaManager getMediaManager() {
        return this.mediaManager;
    }

    final IMediaManagerMultiMedia getMultiMedia() {
        return this.multiMedia;
    }

    final IMediaManagerStreaming getStreaming() {
        return this.streaming;
    }

    /**
     * Requires setReader to have run; returns the connection id of the stream the message was read
     * from.
     */
    final int getReaderValue() {
        return this.reader.getConnectionId();
    }

    final cip.callagent.CallTimeoutPolicy getCallAgentService() {
        return this.callAgentService;
    }

    final cip.push.PushRequestHandler getPushService() {
        return this.pushService;
    }

    /**
     * Resolved through the CcApi singleton on every call instead of being cached.
     */
    static final SccpConnection getCallSession() {
        return CcApi.getInstance().getConnection();
    }

    /**
     * Stores the stream before calling readFields, so skipAvailableBytes and getReaderValue work
     * both during parsing and in execute.
     */
    void setReader(final SccpInputStream sccpInputStream) {
        this.readFields(this.reader = sccpInputStream);
    }

    /**
     * Wire values 0, 1 and 2 map to MIX, RELAY and NONE; anything else, such as 5, logs a warning
     * and gives MIXING_NONE.
     */
    static final MixingMode toMixingMode(final int n) {
        switch (n) {
            case 0: {
                return MixingMode.MIXING_MIX;
            }
            case 1: {
                return MixingMode.MIXING_RELAY;
            }
            case 2: {
                return MixingMode.MIXING_NONE;
            }
            default: {
                MessageRegistry.logWarning("MessageFactory", "####Received INVALID value:(" + n + ")for mixing mode from CCM");
                return MixingMode.MIXING_NONE;
            }
        }
    }

    /**
     * Values 0 to 3 map to BOTH, LOCAL, REMOTE and NONE; any other value logs a warning and gives
     * MIXING_PARTY_NONE.
     */
    static final MixingParty toMixingParty(final int n) {
        switch (n) {
            case 0: {
                return MixingParty.MIXING_PARTY_BOTH;
            }
            case 1: {
                return MixingParty.MIXING_PARTY_LOCAL;
            }
            case 2: {
                return MixingParty.MIXING_PARTY_REMOTE;
            }
            case 3: {
                return MixingParty.MIXING_PARTY_NONE;
            }
            default: {
                MessageRegistry.logWarning("MessageFactory", "####Received INVALID value:(" + n + ")for mixing party from CCM");
                return MixingParty.MIXING_PARTY_NONE;
            }
        }
    }

    /**
     * Only the listed codes map to tones; 0 gives STOP, and any unlisted code, such as 40, also
     * gives STOP after a warning.
     */
    static final ToneType toToneType(final int n) {
        switch (n) {
            case 0: {
                return ToneType.STOP;
            }
            case 33: {
                return ToneType.INSIDE_DIALTONE_TONE;
            }
            case 34: {
                return ToneType.OUTSIDE_DIALTONE_TONE;
            }
            case 35: {
                return ToneType.BUSY_TONE;
            }
            case 36: {
                return ToneType.ALERTING_TONE;
            }
            case 37: {
                return ToneType.REORDER_TONE;
            }
            case 38: {
                return ToneType.RECORDING_TONE;
            }
            case 42: {
                return ToneType.STUTTER_TONE;
            }
            case 44: {
                return ToneType.BUSY_VERIFICATION_TONE;
            }
            case 45: {
                return ToneType.CALL_WAITING_TONE;
            }
            case 46: {
                return ToneType.CONFIRMATION_TONE;
            }
            case 49: {
                return ToneType.ZIP_ZIP_TONE;
            }
            case 50: {
                return ToneType.ZIP_TONE;
            }
            case 51: {
                return ToneType.BEEP_BONK_TONE;
            }
            case 53: {
                return ToneType.HOLD_TONE;
            }
            case 54: {
                return ToneType.MILLIWATT_TONE;
            }
            case 56: {
                return ToneType.MONITORING_TONE;
            }
            case 65: {
                return ToneType.PRECEDENCE_CALL_WAITING_TONE;
            }
            case 71: {
                return ToneType.PRECEDENCE_RINGBACK_TONE;
            }
            case 72: {
                return ToneType.PREEMPTION_TONE;
            }
            default: {
                MessageRegistry.logWarning("MessageFactory", "####Received INVALID value:(" + n + ")for toneType from CCM");
                return ToneType.STOP;
            }
        }
    }

    /**
     * Values 0, 1 and 2 give PCM, NETWORK and NETWORK_PCM; any other value logs a warning and
     * falls back to PCM.
     */
    static final ToneDirection toToneDirection(final int n) {
        ToneDirection toneDirection = null;
        switch (n) {
            case 0: {
                toneDirection = ToneDirection.PCM;
                break;
            }
            case 1: {
                toneDirection = ToneDirection.NETWORK;
                break;
            }
            case 2: {
                toneDirection = ToneDirection.NETWORK_PCM;
                break;
            }
            default: {
                MessageRegistry.logWarning("MessageFactory", "Received INVALID value:(" + n + ")for toneDirection from CCM");
                toneDirection = ToneDirection.PCM;
                break;
            }
        }
        return toneDirection;
    }

    // Maps a media manager error code to the cause reported back to the call manager.
    static final int toCauseCode(final int n) {
        // For example, 1032 gives 6 and 0 gives 0, while any code not listed, such as 1035, gives
        // 1.
        switch (n) {
            case 0: {
                return 0;
            }
            case 1030: {
                return 2;
            }
            case 1031: {
                return 3;
            }
            case 1032: {
                return 6;
            }
            case 1033: {
                return 9;
            }
            case 1034: {
                return 10;
            }
            default: {
                return 1;
            }
        }
    }

    /**
     * Called from setReader; must consume the message's fields in wire order.
     */
    abstract void readFields(final SccpInputStream sccpInputStream);

    /**
     * Runs after readFields and acts on the decoded fields through the shared services.
     */
    abstract void execute();

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so the lazy class lookups can sit
     * inside expressions without a checked exception.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
