package cip.sipcc;

/**
 * Events pushed from call control. Every method is a one-way notification, and only isActive and
 * getState return a value.
 */
interface CallControlEvents
{
    boolean isActive();

    void setEnabled(boolean z);

    void selectLine(int l);

    void setLineParams(int line, int cnt, String extension, String name);

    int getState();

    void setCallerId(String s, int l);

    void resetState();

    void setVisible(boolean flag);

    void setMuted(boolean flag);

    default void updateStatusText(String s, String s1, String s2) { }

    void setVolume(int value);

    void onHangupAll();

    void setCallAttr(int callattr);

    void scheduleTimeout(long timeout);

    void showMessage(String s);

    void setCallInfo(int i, boolean flag, String s, boolean flag1);

    void setLineState(int line, boolean flag);

    void setRingMode(int i, boolean flag);

    void clearDisplay();

    default void flashHook() { }

    void setRingMode(int i);

    default void stopMedia() { }

    void onDialToneStart();

    // Implemented by SipLineManager under these names.
    void registrationAllFailed();

    void onCfgDownloadDone();

    void resumeRegistration();

    // The names JPlatUi (the native SIP stack's upcalls) calls the line manager by; the log
    // lines of SipLineManager name the same operations (regFailoverInd, lineNotify, ...).
    default boolean isSpeakerOrHeadsetActive() { return isActive(); }
    default void setHLogStatus(boolean enable) { setEnabled(enable); }
    default void setDnd(boolean on) { setVisible(on); }
    default void setIdle(boolean idle) { setMuted(idle); }
    default void regFailoverInd(int reregister) { selectLine(reregister); }
    default void regFallbackInd(int reregister) { setRingMode(reregister); }
    default void updateKpml(int kpml) { setVolume(kpml); }
    default void ccModeNotify(int mode) { setCallAttr(mode); }
    default void updateLabelAndSpeeddial(int line, int index, String speedDial, String label) { setLineParams(line, index, speedDial, label); }
    default int getRtpPort() { return getState(); }
    default void setCcmConnStatus(String server, int status) { setCallerId(server, status); }
    /** Config, dial plan and softkey file versions from the SIP stack; not compared yet (no impl found). */
    default void syncConfigVersions(String cfgVersion, String dpVersion, String skVersion) { updateStatusText(cfgVersion, dpVersion, skVersion); }
    default void setTime(long seconds) { scheduleTimeout(seconds); }
    default void setIdlePrompt(String prompt) { showMessage(prompt); }
    default void setDefaultIdlePrompt() { resetState(); }
    default void setCfwdStatus(int line, boolean cfwdAll, String target, boolean forwarded) { setCallInfo(line, cfwdAll, target, forwarded); }
    default void setLineRegState(int line, boolean registered) { setLineState(line, registered); }
    default void setPrivacy(int line, boolean on) { setRingMode(line, on); }
    default void shutdownAck() { clearDisplay(); }
    default void regAllFailed() { registrationAllFailed(); }
    /** The SIP stack has read its configuration: fetch the dial plan and softkey files, then register. */
    default void sipConfigDone() { onCfgDownloadDone(); }
    default void regSwitchConfirmed() { resumeRegistration(); }
    /** The softkey file download is done (SipLineManager's skDnldDone = onHangupAll). */
    default void softkeyDownloadDone() { onHangupAll(); }
}
