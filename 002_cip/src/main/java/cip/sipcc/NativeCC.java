package cip.sipcc;

/**
 * Static bridge to the cc_adapter native library. Every method body lives on the native side, so
 * changing a Java name or signature here breaks the JNI binding. The call then fails with
 * UnsatisfiedLinkError at first use.
 */
public final class NativeCC {
    // CHECKSTYLE IGNORE LineLength FOR NEXT 1 LINE
    static final int FLAG_ONE = 0x01;

    /**
     * FLAG_ONE and FLAG_TWO are separate single bits, so they can be combined with | without
     * overlapping.
     */
    static final int FLAG_TWO = 0x02;

    static {
        // Catching Throwable lets class initialization succeed even when the library is missing.
        // Any native method called afterwards then throws UnsatisfiedLinkError instead.
        try {
            // The name is mapped to a platform file name, for example libcc_adapter.so on Linux.
            System.loadLibrary("cc_adapter");
        } catch (Throwable t) {
        }
    }

    /**
     * Hide the constructor in a utility class.
     *
     */
    private NativeCC() {
    }

    /**
     * Calls SA initSaMem.
     *
     */
    public static native void initSaMem();

    /**
     * Initialize CC.
     *
     */

    public static native void initCC(String id,
            byte[] mac);

    /**
     * Unload cc module.
     *
     */
    public static native void unloadCC();

    /**
     * Shutdown CC, free resources.
     *
     * @param flags Implementation specific flags.
     */
    public static native void shutdownCC(int flags, String deviceId);


    /**
     * Restart CC, free resources.
     *
     * @param forceFlag : true means force, false means with exit.
     */
    public static native void restartCC(boolean forceFlag);

    /**
     * Calls SA GetNewCallID
     *
     */
    public static native int ccGetNewCallId();

    /**
     * Calls SA OffHook
     *
     * @param callID Call reference identifier
     * @param lineID Line on which to activate the new call
     */
    public static native void ccOffhook(int callID, int lineID);

    /**
     * Calls SA OnHook
     *
     * @param callID Call reference identifier
     * @param lineID Line of the call
     */
    public static native void ccOnhook(int callID, int lineID);

    /**
     * Calls SA KeyPress
     *
     * @param callID
     * @param lineID Line on which the keypress was pressed
     * @param key ASCII value for requested button
     */
    public static native void ccKeypress(int callID, int lineID, char key);

    /**
     * Calls SA DIALSTR
     *
     * @param callID Call-ID where to put digits
     * @param lineID Line number where to put digits
     * @param digits Digits to put on the call
     */
    public static native void ccDialStr(
            int callID,
            int lineID,
            String digits);

    /**
     * Calls SA SKEvent
     *
     * @param callID Call Reference Identifier
     * @param lineID Line on which the feature button was pressed
     * @param buttonName PHONE_FEATURE_NAME
     * @param key PHONE_FEATURE
     */
    public static native void ccSkEvent(
            int callID,
            int lineID,
            String buttonName,
            int key);

    /**
     * Calls SA FeatureEvent
     *
     * @param callID Call Reference Identifier
     * @param lineID Line on which the feature button was pressed
     * @param featureName
     * @param feature
     */
    public static native void ccFeatureEvent(
            int callID,
            int lineID,
            String featureName,
            int feature);

    /**
     * Calls SA SetDP
     *
     * @param appName
     * @return the data
     */
    public static native String ccSetDP(String appName);

    /**
     * Configure CC Property. Property is stored in property cache and will not
     * be written out
     *
     * @param property
     * @param dataBuffer
     */
    public static native void setPropertyCacheString(final int property,
            final String dataBuffer);

    public static native void setPropertyCacheInteger(final int property,
            final int dataBuffer);

    public static native void setPropertyCacheBoolean(final int property,
            final boolean dataBuffer);

    public static native void setPropertyCacheByte(final int property,
            final byte dataBuffer);

    public static native void setPropertyCacheByteArray(final int property,
            final byte[] dataBuffer, final int length);

    /**
     * The capital C is part of the JNI binding. Renaming the method to match the others also
     * requires renaming the native export.
     */
    public static native void ConfigDone();

    /**
     * Send a BLF subscription to the SA.
     */
    public static native void ccBLFSubscribe
        (final int transactionId, final int lineNumber,
         final String subscribee, final String displayName,
         final int duration);

    public static native void ccBLFUnsubscribe
        (final int transactionId);

    public static native void ccBLFUnsubscribeAll();

    public static native void putRtpStats(String keyStats, String sourceIp);

    /**
     * Trigger an attempt to reregister in failover mode.
     *
     * @param phoneId Transaction ID for notification of status.
     */
    public static native void ccRegFailoverRsp(final int phoneId);

    /**
     * Trigger an attempt to reregister in fallback mode.
     *
     * @param phoneId Transaction ID for notification of status.
     * @param checkFullReg Force a full registration.
     */
    public static native void ccRegFallbackRsp(final int phoneId, boolean checkFullReg);


    /**
     * All nine arguments are passed by position and eight of them are ints. Swapping two ints at a
     * call site still compiles.
     */
    public static native void ccXsiResponse(int phoneId,
            int phonePort,
            int msgType,
            int statusCode,
            int eventType,
            int event,
            int instance,
            int size,
            String msgBody);

    public static native void ccXsiEvent(int phoneId,
            int phonePort,
            int callId,
            int lineId,
            String msgBody);

    public static native void resetDNDState();
}
