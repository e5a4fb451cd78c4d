package cip.callagent;

import app.SelectableItem;
import app.StateId;
import java.util.Vector;

/**
 * The soft keys the call control gave the phone for the idle screen (CallAgentEventHandler
 * .updateLineSoftkeys with the main handle), and the dynamic feature keys added to them. The UI
 * units get these keys (CallAgent.broadcastEvent); release empties them.
 */
final class CallStateStore
{
    private SelectableItem[] lines = new SelectableItem[0];
    private final Vector dynamicKeys = new Vector();

    synchronized SelectableItem[] getLines()
    {
        return lines;
    }

    /** The keys without the dynamic feature keys filter added to them. */
    synchronized void publish(SelectableItem[] keys)
    {
        Vector given = new Vector();
        for (int i = 0; keys != null && i < keys.length; i++)
            if (!dynamicKeys.contains(keys[i]))
                given.addElement(keys[i]);
        lines = new SelectableItem[given.size()];
        given.copyInto(lines);
    }

    synchronized void release()
    {
        lines = new SelectableItem[0];
        dynamicKeys.removeAllElements();
    }

    /**
     * A dynamic feature key (id, label, soft key event) joins the keys; the call control's keys
     * are returned, to which filter adds it.
     */
    synchronized SelectableItem[] build(int featureId, String label, StateId softkey)
    {
        for (int i = 0; i < dynamicKeys.size(); i++)
        {
            if (((SelectableItem) dynamicKeys.elementAt(i)).getState() == featureId)
                dynamicKeys.removeElementAt(i--);
        }
        dynamicKeys.addElement(new SelectableItem(label, true, featureId, softkey));
        return lines;
    }

    /** The keys of a call with the dynamic feature keys added after them. */
    synchronized SelectableItem[] filter(SelectableItem[] keys, CallHandle handle, CallState state)
    {
        if (dynamicKeys.isEmpty())
            return keys;
        SelectableItem[] all = new SelectableItem[keys.length + dynamicKeys.size()];
        System.arraycopy(keys, 0, all, 0, keys.length);
        for (int i = 0; i < dynamicKeys.size(); i++)
            all[keys.length + i] = (SelectableItem) dynamicKeys.elementAt(i);
        return all;
    }
}
