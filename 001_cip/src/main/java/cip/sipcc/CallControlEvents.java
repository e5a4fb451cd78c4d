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

    void updateStatusText(String s, String s1, String s2);

    void setVolume(int value);

    void onHangupAll();

    void setCallAttr(int callattr);

    void scheduleTimeout(long timeout);

    void showMessage(String s);

    void setCallInfo(int i, boolean flag, String s, boolean flag1);

    void setLineState(int line, boolean flag);

    void setRingMode(int i, boolean flag);

    void clearDisplay();

    void flashHook();

    void setRingMode(int i);

    void stopMedia();

    void onDialToneStart();
}
