/*
 * Plays a stored dial string into a call as timed keypad digits and DTMF tones, driven by one
 * timer. initialize must run first to create the timer. startDial arms the dialer and starts a 3 s
 * guard. onCallState then sees the call reach DIALING or CONFERENCED and moves it to sending. Each
 * timerFired call sends or pauses for one character and re-arms the timer, until the end of the
 * string sends a DIAL softkey event and reset reports IDLE to the listener. The state field,
 * stored string, index and handle are shared across these calls, and only the single static
 * instance exists.
 */
package cip.sipcc;

import cip.app.KeyEvent;
import cip.callagent.CallControlListener;
import cip.callagent.CallHandle;
import cip.callagent.CallState;
import cip.callagent.CallStateListener;
import cip.callagent.CallStatus;
import cip.callagent.CtiResult;
import cip.callui.InputModeProperty;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.system.QueueManager;
import cip.system.SystemException;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

final class Dialer
    implements TimerListener
{

    /**
     * Private, so the static instance is the only Dialer. lastChar starts as ',' so that a comma
     * at the very start of a string sends no DIAL event.
     */
    private Dialer()
    {
        state = 0;
        hasNonDialChars = false;
        pendingNumber = "";
        pendingDelay = 0;
        toneMode = 1;
        waitForMedia = false;
        dialMode = 0;
        lastChar = ',';
    }

    static Dialer getInstance()
    {
        return instance;
    }

    /**
     * Returns true if any character has no KeyEvent mapping and is not a comma, but only while
     * dialMode is 0. For any other dial mode it returns false whatever the string holds.
     */
    boolean hasInvalidChars(String s)
    {
        for(int i = 0; i < s.length(); i++)
            if(KeyEvent.fromChar(s.charAt(i)) == null && s.charAt(i) != ',' && dialMode == 0)
                return true;

        return false;
    }

    /**
     * Null or empty input is returned unchanged. Otherwise each lowercased character is replaced
     * by its KeyEvent value, and characters with no mapping are dropped from the result.
     */
    String toKeypadChars(String s)
    {
        if(s != null && s.length() > 0)
        {
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < s.length(); i++)
            {
                KeyEvent keycode = KeyEvent.fromChar(s.toLowerCase().charAt(i));
                if(keycode != null)
                    stringbuffer.append(keycode.value);
            }

            return stringbuffer.toString();
        } else
        {
            return s;
        }
    }

    /**
     * Stores the string and listeners, resets the index and arms the dialer (state 1). The string
     * is converted to keypad characters only when it has no invalid characters and the input mode
     * is the default.
     */
    void startDial(String s, CallStateListener callstatelistener, CallControlListener callcontrollistener)
    {
        dialString = s;
        dialIndex = 0;
        hasNonDialChars = hasInvalidChars(s);
        InputModeProperty inputmodeproperty;
        boolean flag;
        // A missing input-mode property counts as the default mode.
        if((inputmodeproperty = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode")) != null)
            flag = inputmodeproperty.isDefaultMode();
        else
            flag = true;
        if(!hasNonDialChars && flag)
            dialString = toKeypadChars(s);
        callback = callstatelistener;
        digitSink = callcontrollistener;
        state = 1;
        // Guard timer: if no DIALING or CONFERENCED state arrives within 3 s, timerFired finds
        // state 1 and resets.
        timer.startRepeating(3000L, 1);
    }

    void startDialWithState(String s, CallStateListener callstatelistener, CallState callstate, CallHandle callhandle, CallControlListener callcontrollistener)
    {
        startDial(s, callstatelistener, callcontrollistener);
        onCallState(callstate, callhandle);
    }

    /**
     * Tells the stored CallStateListener that the call is IDLE, so startDial must have set a
     * listener first. It does not cancel the timer and leaves toneMode, dialString and
     * currentHandle as they are.
     */
    void reset()
    {
        callback.onCallStateChanged(CtiResult.OK, CallStatus.EMPTY, CallState.IDLE, "");
        state = 0;
        digitSink = null;
        pendingNumber = "";
        lastChar = ',';
        pendingDelay = 0;
        waitForMedia = false;
        dialMode = 0;
    }

    /**
     * Creates the timer through a proxy registered with the queue manager, so timer callbacks
     * reach timerFired. This must run before startDial or shutdown use the timer.
     */
    void initialize(QueueManager queuemanager)
    {
        timerRegistry = queuemanager;
        timerOwner = (TimerListenerProxy)timerRegistry.createProxy(new TimerListenerSink(this), TimerListener.NO_OP_TYPE);
        timer = new SystemTimer(timerOwner, "Dialer.initialize");
    }

    /**
     * After shutdown, a timer callback that is still pending finds digitSink null and returns
     * without sending anything.
     */
    void shutdown()
    {
        timer.cancel();
        timerRegistry.release(timerOwner);
        timerRegistry = null;
        digitSink = null;
    }

    /**
     * Acts only while the dialer is armed (state 1). Both cases switch to sending and start the
     * first character 200 ms later.
     */
    void onCallState(CallState callstate, CallHandle callhandle)
    {
        if(state == 1 && callstate == CallState.DIALING)
        {
            state = 3;
            // For DIALING, the number stored by setDialString is first dialed on the handle with
            // its delay, before the tones of dialString follow.
            callhandle.dial(pendingNumber, pendingDelay);
            currentHandle = callhandle;
            timer.start(200L);
        }
        if(state == 1 && callstate.equals(CallState.CONFERENCED))
        {
            state = 3;
            currentHandle = callhandle;
            timer.start(200L);
        }
    }

    /**
     * One step per timer fire. State 2 turns the tone off and waits 60 ms. State 3 sends the next
     * character. State 4 ends a comma pause, and states 0 and 1 reset. Example for "12,3": 1 tone,
     * 60 ms, off, 60 ms; 2 likewise; the comma sends DIAL and pauses 1000 ms; 3 is toned; at the
     * end DIAL is sent and reset runs.
     */
    public void timerFired(SystemTimer systemtimer)
    {
        // A null digit sink means shutdown or reset ran, so it stops here; an armed dialer drops
        // back to idle.
        if(digitSink == null)
        {
            if(state == 1)
                state = 0;
            return;
        }
        // The pause is over, so it switches to sending and handles the next character at once.
        if(state == 4)
        {
            state = 3;
            timerFired(systemtimer);
        } else
        if(state == 3)
            if(dialIndex == dialString.length())
            {
                // Strings with non-dial characters are handed to the native layer whole; the
                // others are closed with a DIAL softkey event.
                if(hasNonDialChars)
                    NativeCC.ccDialStr(currentHandle.getCallId(), currentHandle.getLineId(), dialString);
                else
                    NativeCC.ccSkEvent(currentHandle.getCallId(), currentHandle.getLineId(), "DIAL", 100);
                reset();
            } else
            {
                char c = dialString.charAt(dialIndex++);
                if(!hasNonDialChars)
                {
                    // The first comma after a digit ends that digit group with a DIAL event.
                    // Further commas in a row only add pauses, because lastChar is already ','.
                    if(lastChar != ',' && c == ',')
                        NativeCC.ccSkEvent(currentHandle.getCallId(), currentHandle.getLineId(), "DIAL", 100);
                    if(c == ',')
                    {
                        state = 4;
                        lastChar = c;
                        systemtimer.startRepeating(1000L, 1);
                        return;
                    }
                    lastChar = c;
                    currentTone = KeyEvent.fromChar(c);
                    // A character with no KeyEvent is skipped by handling the next character in
                    // the same fire.
                    if(currentTone != null)
                    {
                        digitSink.sendDigit(currentHandle, c);
                        NativeCC.ccKeypress(currentHandle.getCallId(), currentHandle.getLineId(), c);
                        try
                        {
                            // toneMode 0 forces RFC2833 tones, while any other value lets the
                            // media manager choose between PCM and RFC2833. Media errors are
                            // ignored, so the digit still counts as sent.
                            if(toneMode == 0)
                                getMediaManager().dtmfBurst(currentTone, ToneDirection.RFC2833, 60);
                            else
                                getMediaManager().dtmfBurst(currentTone, ToneDirection.PCM_RFC2833_AUTO_SELECT, 60);
                        }
                        catch(MediaManagerException mediamanagerexception) { }
                        catch(SystemException systemexception) { }
                        state = 2;
                        systemtimer.startRepeating(60L, 1);
                    } else
                    {
                        timerFired(systemtimer);
                    }
                } else
                {
                    // With non-dial characters present, it recurses once per remaining character
                    // up to the end of the string, where ccDialStr sends the whole string.
                    timerFired(systemtimer);
                }
            }
        else
        if(state == 2)
        {
            // Ends the 60 ms tone, then waits another 60 ms before the next character.
            try
            {
                getMediaManager().dtmfOff();
            }
            catch(MediaManagerException mediamanagerexception1) { }
            catch(SystemException systemexception1) { }
            state = 3;
            systemtimer.startRepeating(60L, 1);
        } else
        {
            reset();
        }
    }

    public void timerCanceled(SystemTimer systemtimer)
    {
    }

    private static IMediaManagerUserInput getMediaManager()
    {
        // Looks up the media manager service on every call. The interface Class is loaded once and
        // cached in mediaManagerClass.
        return (IMediaManagerUserInput)SystemManager.getService(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManagerUserInput")) : mediaManagerClass).getInterface(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManagerUserInput")) : mediaManagerClass);
    }

    void setDialString(String s, int i)
    {
        pendingNumber = s;
        pendingDelay = i;
    }

    public final String getDialString()
    {
        return pendingNumber;
    }

    public final int getDialDelay()
    {
        return pendingDelay;
    }

    void setToneMode(int i)
    {
        toneMode = i;
    }

    /**
     * Mode 2 sets waitForMedia, and any other mode puts toneMode back to 1. Only mode 0 lets
     * hasInvalidChars report non-dial characters.
     */
    void setDialMode(int i)
    {
        dialMode = i;
        if(i == 2)
            waitForMedia = true;
        else
            toneMode = 1;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need no checked exception.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static final int INITIAL_DELAY_MS = 3000;
    private static final int DTMF_DELAY_MS = 200;
    private static final int TONE_DURATION_MS = 60;
    private static final int KEYPRESS_DURATION_MS = 60;
    private static final int COMMA_PAUSE_MS = 1000;
    private static final int STATE_IDLE = 0;
    private static final int STATE_ARMED = 1;
    private static final int STATE_TONING = 2;
    private static final int STATE_SENDING = 3;
    private static final int STATE_PAUSED = 4;
    private static final Dialer instance = new Dialer();
    private TimerListenerProxy timerOwner;
    private SystemTimer timer;
    private String dialString;
    private int dialIndex;
    private CallStateListener callback;
    private QueueManager timerRegistry;
    private CallControlListener digitSink;
    private CallHandle currentHandle;
    private KeyEvent currentTone;
    /**
     * Values follow the STATE_ constants: 0 idle, 1 armed, 2 tone playing, 3 sending characters, 4
     * comma pause.
     */
    private int state;
    private boolean hasNonDialChars;
    /**
     * The number and delay given to CallHandle.dial when the call reaches DIALING; reset clears
     * them to "" and 0.
     */
    private String pendingNumber;
    private int pendingDelay;
    private int toneMode;
    private boolean waitForMedia;
    private int dialMode;
    private char lastChar;
    static Class mediaManagerClass;

}
