package cip.callagent;

import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneType;

/**
 * The call agent's audio path: it starts the media manager's call audio while the phone has
 * calls (ingress) and ends it when the last call is gone, closes the channels on teardown, and
 * stops tones. State 1 means the call audio is up.
 */
final class AudioRouter
{
    private final CallAgent agent;
    private int state;
    private boolean mediaOpen;

    AudioRouter(CallAgent agent)
    {
        this.agent = agent;
    }

    private IMediaManager media()
    {
        return CallAgent.mediaManagerOf(agent);
    }

    /**
     * The phone has calls: the call audio goes up once a call is selected (off hook, dialing or
     * connected); a call that only rings leaves the audio path (and the ringer) alone.
     */
    void openIngress() throws MediaManagerException
    {
        if (state != 1 && CallAgent.headsetState(agent).hasOffhookCall())
        {
            media().startCall();
            state = 1;
        }
    }

    /** The last call is gone: the call audio goes down once. */
    void closeIngress() throws MediaManagerException
    {
        if (state == 1)
        {
            media().endCall();
            state = 0;
        }
    }

    void closeEgress() throws MediaManagerException
    {
        media().closeAllChannels();
    }

    void stopEgress() throws MediaManagerException
    {
        media().closeAllChannels();
    }

    /** The call control is in service: the media features become available. */
    void openAll() throws MediaManagerException
    {
        media().mediaFeaturesAvailable();
    }

    /** The call control is out of service: the media features become unavailable. */
    void stop() throws MediaManagerException
    {
        media().mediaFeaturesUnavailable();
    }

    int getState()
    {
        return state;
    }

    void setMediaOpen(boolean open)
    {
        mediaOpen = open;
    }

    boolean isMediaOpen()
    {
        return mediaOpen;
    }

    void playTone(ToneType tone, int direction) throws MediaManagerException
    {
        IMediaManagerStreaming streaming = CallAgent.mediaStreamingOf(agent);
        if (tone == ToneType.STOP)
            streaming.stopTone(tone, direction);
        else
            streaming.startTone(tone, null, direction, false);
    }

    /** A held call reverted (true, false) or the revert ended (false, true): the hold mute follows. */
    void setAudioState(boolean reverted, boolean restored) throws MediaManagerException
    {
        CallAgent.mediaStreamingOf(agent).setMute(reverted, restored);
    }
}
