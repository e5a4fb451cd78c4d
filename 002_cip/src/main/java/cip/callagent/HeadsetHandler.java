package cip.callagent;

import cip.app.Feature;
import cip.app.KeyCodes;

/**
 * The call agent's headset: it knows whether a headset is plugged, and turns the headset key
 * (a button event, KeyCodes) and the headset feature into the media manager's headset hook
 * switch toggle.
 */
final class HeadsetHandler implements KeyCodes
{
    private final CallAgent agent;
    private boolean headsetPlugged;

    HeadsetHandler(CallAgent agent, Object unused)
    {
        this.agent = agent;
    }

    void setHeadsetPlugged(boolean plugged)
    {
        headsetPlugged = plugged;
    }

    void setHeadset(boolean plugged)
    {
        setHeadsetPlugged(plugged);
    }

    boolean isHeadsetPlugged()
    {
        return headsetPlugged;
    }

    /** The headset key: with a headset plugged, the headset goes off or on hook. */
    public void handleKey(Integer key)
    {
        if (headsetPlugged)
            CallAgent.mediaManagerOf(agent).toggleHeadsetHookswitch();
    }

    /** The headset feature was invoked. */
    void dispatchFeature(Feature feature, int reason)
    {
        handleKey(null);
    }

    /** The call control is in service: the headset state is read afresh. */
    void start()
    {
        setHeadsetPlugged(CallAgent.headsetStateOf(agent).getValue());
    }

    /** The call control went out of service. */
    void reset(int hookState)
    {
        setHeadsetPlugged(CallAgent.headsetStateOf(agent).getValue());
    }

    /** A line key's button kind changed (an SCCP extended button): the line's key shows the new state. */
    void setFeatureState(int type, int appLineId, int dynamicLineId, app.StateId key)
    {
        Line line = CallAgent.callListOf(agent).get(appLineId);
        if (line != null)
            line.getCallbacks().setState(key.getCode(), true);
    }
}
