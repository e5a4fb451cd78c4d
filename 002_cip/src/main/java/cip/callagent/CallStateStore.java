package cip.callagent;

import app.SelectableItem;
import app.StateId;

/**
 * The soft keys the call control gave the phone for the idle screen (CallAgentEventHandler
 * .updateLineSoftkeys with the main handle). The UI units get these keys (CallAgent.broadcastEvent);
 * release empties them. A dynamic feature (a BLF speed dial, its status where a soft key event
 * would be) is a line key, shown and lit with the lines: it adds no soft key.
 */
final class CallStateStore
{
    private SelectableItem[] lines = new SelectableItem[0];

    synchronized SelectableItem[] getLines()
    {
        return lines;
    }

    synchronized void publish(SelectableItem[] keys)
    {
        lines = (keys == null) ? new SelectableItem[0] : keys;
    }

    synchronized void release()
    {
        lines = new SelectableItem[0];
    }

    /** A dynamic feature changes no soft keys (null leaves them as they are). */
    synchronized SelectableItem[] build(int featureId, String label, StateId softkey)
    {
        return null;
    }

    /** The keys of a call, as the call control gave them. */
    synchronized SelectableItem[] filter(SelectableItem[] keys, CallHandle handle, CallState state)
    {
        return keys;
    }
}
