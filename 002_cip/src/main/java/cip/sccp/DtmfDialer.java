package cip.sccp;

import cip.callagent.CallState;
import cip.callagent.CallHandle;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.ToneDirection;
import cip.system.QueueManager;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.system.Timer;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;

/**
 * The <code>DtmfDialer</code> class.
 * <p>
 *
 * The states for the Dialer are the following:
 * <ul plain>
 * <li>STATE_IDLE</li> <code>timerFired()</code> sets to this value when
 * no event sink is left, and <code>reportResult()</code> when dialing ends.
 * <li>STATE_STARTED</li> <code>start()</code> sets to this value.
 * <li>STATE_DIALING</li> <code>onCallState()</code> and <code>timerFired()</code> set to this value.
 * <li>STATE_PAUSED</li> <code>timerFired()</code> sets to this value if
 * it is processing the ',' in the dial string.
 * </ul>
 *
 */

final class DtmfDialer implements TimerListener
{
    /**
     * The first tick comes this long after start; if no OFFHOOK or CONNECTED state has arrived by
     * then, the dialing ends with FINISHED.
     */
    private static final int INITIAL_DELAY_MS = 3000;
    private static final int SHORT_DELAY_MS = 200;
    private static final int TONE_DURATION_MS = 75;
    private static final int DEFAULT_LEVEL = 65;

    private static final int PAUSE_MS = 1000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_DIALING = 2;
    private static final int STATE_PAUSED = 3;

    // The single instance of the dialer
    private static final DtmfDialer INSTANCE = new DtmfDialer();

    // Timer which emits the real time dialer's sequence of DTMF tone.
    private TimerListenerProxy timerOwner;
    /**
     * Created in initialize, which must run before start or shutdown.
     */
    private Timer dialTimer;

    // Commands passed to the dialer
    private String digits;
    private int digitIndex;
    private cip.callagent.CallStateListener callHandler;
    private QueueManager registry;
    private cip.callagent.CallControlListener eventSink;
    private CallHandle callChannel;
    private cip.app.KeyEvent currentTone;

    // State metadata supplied separately outside of the dialer digit string.
    private String targetNumber = "";
    /**
     * reportResult restores these defaults; mode is not reset.
     */
    private int dialDelay = 0;
    private int tonePayloadMode = 1;
    private boolean awaitingAck = false;
    private int mode = 0;

    private int state = STATE_IDLE;
    private boolean outbound = false;

    /**
     * Private ctor.
     * <p>
     */
    private DtmfDialer() {}

    /**
     * Query the dialer instance.
     * <p>
     * @return the single instance of the dialer.
     */
    static DtmfDialer getInstance()
    {
        return INSTANCE;
    }

    /**
     * Start the dialing process.
     * <p>
     * @param digits the input for the dialer process.
     * @param callHandler handler for the feedback typically to the call engine.
     * @param eventSink the sink for the dial events.
     */
    void start(String digits, cip.callagent.CallStateListener callHandler,
        cip.callagent.CallControlListener eventSink)
    {
        // digits must not be null; lower-casing happens before KeyEvent.fromChar sees the
        // characters.
        this.digits = digits.toLowerCase();
        this.digitIndex = 0;
        this.callHandler = callHandler;
        this.eventSink = eventSink;
        state = STATE_STARTED;
        dialTimer.start(INITIAL_DELAY_MS, 1);
    }

    /**
     * Start the dialing process.
     * <p>
     * @param digits the input for the dialer process.
     * @param callHandler handler for the feedback typically to the call engine.
     * @param state the initial call state.
     * @param callChannel The binding to the channel.
     * @param eventSink the sink for the dial events.
     */
    void startWithCallChannel(String digits, cip.callagent.CallStateListener callHandler,
        CallState state, CallHandle callChannel, cip.callagent.CallControlListener eventSink)
    {
        // start runs first so the state is STARTED when onCallState checks it.
        this.start(digits, callHandler, eventSink);
        this.onCallState(state, callChannel);
    }

    /**
     * Report to call engine and reset for the next call to be started.
     * <p>
     *
     * @param result outcome of the dialing.
     */
    void reportResult(cip.callagent.CtiResult result)
    {
        // The state, sink and dial settings are reset; digits and mode keep their values until
        // the next start.
        callHandler.onCallStateChanged(result, cip.callagent.CallStatus.EMPTY, CallState.INACTIVE, "");

        // Reset the dialer.
        state = STATE_IDLE;
        eventSink = null;
        targetNumber = "";
        dialDelay = 0;
        tonePayloadMode = 1;
        awaitingAck = false;
    }

    /**
     * (Re)initialize the dialer.
     * <p>
     *
     * @param registry the queue manager that owns the dialer's timer.
     */
    void initialize(QueueManager registry)
    {
        this.registry = registry;
        // Timer events reach this dialer through the queue registered here.
        timerOwner = (TimerListenerProxy)registry.register(new TimerListenerSink(this),
        	TimerListener.QUEUE_ID);
        dialTimer = new Timer(timerOwner, "Dialer.initialize");
    }

    void shutdown()
    {
        // The timer is cancelled before its owner is unregistered.
        dialTimer.cancel();
        registry.unregister(timerOwner);
        registry = null;
        eventSink = null;
    }

    /**
     * Call state change.
     * <p>
     *
     * @param state current call state reported.
     * @param channel channel specific to the call.
     */
    void onCallState(CallState state, CallHandle channel)
    {
        // INACTIVE sets this flag, and the next dialing tick reports CALL_ENDED instead of sending
        // a digit.
        outbound = state.equals(CallState.INACTIVE);
            
        // Both branches fire only from STARTED, so a repeated call state does not restart dialing.
        // OFFHOOK also dials the target number first.
        if (this.state == STATE_STARTED && state.equals(CallState.OFFHOOK))
        {
            this.state = STATE_DIALING;

            channel.dial(targetNumber, dialDelay);
            this.callChannel = channel;
            // The first digit goes out SHORT_DELAY_MS later.
            dialTimer.restart(SHORT_DELAY_MS);
        }

        if (this.state == STATE_STARTED && state.equals(CallState.CONNECTED))
        {
            this.state = STATE_DIALING;

            this.callChannel = channel;
            dialTimer.restart(SHORT_DELAY_MS);
        }
    }

    /**
     * Timer fired.
     * <p>
     *
     * @param timer timer that has fired.
     */
    public void timerFired(SystemTimer timer)
    {
        // Without a sink, ticking stops and nothing is reported.
        if (null == eventSink)
        {
            if (state == STATE_STARTED)
                state = STATE_IDLE;
            return;
        }

        // After a pause the next character is handled in the same tick.
        if (state == STATE_PAUSED)
        {
            state = STATE_DIALING;
            timerFired(timer);
        }
        else if (state == STATE_DIALING)
        {
            if (outbound)
                reportResult(cip.callagent.CtiResult.BUSY);
            else if (digitIndex == digits.length())
                reportResult(cip.callagent.CtiResult.OK);
            else
            {
                final int COMMA = ',';
                // The index advances before handling, so commas and unknown characters are
                // consumed too.
                char digit = digits.charAt(digitIndex++);

                if (digit == COMMA)
                {
                    state = STATE_PAUSED;
                    // Each comma waits PAUSE_MS; "1,,2" gives about two seconds of pause between
                    // the tones.
                    timer.start(PAUSE_MS, 1);
                    return;
                }

                // A character with no key event is skipped at once, with no delay.
                currentTone = cip.app.KeyEvent.fromChar(digit);
                if (null != currentTone)
                {
                    // Tone failures are ignored; the digit is still reported and timing goes on.
                    try
                    {
                        if (tonePayloadMode == 0)
                        {
                            getMediaInput().dtmfBurst(currentTone,
                                ToneDirection.RFC2833, TONE_DURATION_MS);
                        }
                        else
                        {
                            getMediaInput().dtmfBurst(currentTone,
                               	ToneDirection.PCM_RFC2833_AUTO_SELECT, TONE_DURATION_MS);
                        }
                    }
                    catch (cip.mmgr.MediaManagerException mme)
                    {
                    }
                    catch (cip.system.ServiceException rte)
                    {
                    }
                    eventSink.onDigit(callChannel, currentTone.value);
                    CcApi.getInstance().getListener().onDigitSent(CcApi.toKey(currentTone), callChannel);
                    // The next digit starts 75 + 65 = 140 ms later.
                    timer.start(TONE_DURATION_MS + 65, 1);
                }
                else
                    timerFired(timer);
            }
        }
        else
        {
            // Unexpected state, end the dialing.
            reportResult(cip.callagent.CtiResult.OK);
        }
    }

    /**
     * Timer is canceled.
     * <p>
     *
     * @param timer the timer which has been canceled.
     */
    public void timerCanceled(SystemTimer timer) {}

    static Class mediaInputClass;

    /**
     * Get the media manager.
     * <p>
     *
     * @return the user input interface of the media manager.
     */
    private static IMediaManagerUserInput getMediaInput()
    {
        // The interface class is loaded on first use and cached in mediaInputClass.
        return (IMediaManagerUserInput)SystemManager.getService(
        	(null != mediaInputClass) ? mediaInputClass :
        	(mediaInputClass = loadClass("cip.mmgr.IMediaManagerUserInput"))).
        		getInterface((null != mediaInputClass) ? mediaInputClass : 
        		(mediaInputClass = loadClass("cip.mmgr.IMediaManagerUserInput")));
    }

    /**
     * Configure the target to dial which is (typically ) a public number.
     * <p>
     *
     * @param targetNumber number to be dialed by dialer process.
     * @param dialDelay value passed with the target number to the call channel.
     */
    void setDialTarget(String targetNumber, int dialDelay)
    {
        this.targetNumber = targetNumber;
        this.dialDelay = dialDelay;
    }

    /**
     * Configure the tone payload mode.
     * <p>
     *
     * @param tonePayloadMode 0 sends tones as RFC 2833 only, any other value
     * lets the media manager select between PCM and RFC 2833.
     */
    void setTonePayloadMode(int tonePayloadMode)
    {
        this.tonePayloadMode = tonePayloadMode;
    }

    /**
     * Configure the dial mode.
     * <p>
     *
     * @param mode dial mode; 2 waits for an acknowledgement, any other value
     * resets the tone payload mode.
     */
    void setDialMode(int mode)
    {
        this.mode = mode;
        // Mode 2 only sets awaitingAck; any other mode resets the payload mode to 1, undoing an
        // earlier setTonePayloadMode.
        if (this.mode == 2)
            this.awaitingAck = true;
        else
            this.tonePayloadMode = 1;
    }

    /**
     * Load a class by name.
     * <p>
     *
     * @param className fully qualified name of the class.
     * @return the loaded class.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class surfaces as an Error, not a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
