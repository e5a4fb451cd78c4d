package cip.callagent;

import java.util.Hashtable;

/**
 * The enabled flags of the call agent's numbered list items: item 0 is registered while the call
 * agent is loaded; it is enabled with the speaker setting and disabled when the phone goes idle.
 */
final class XmlListDescriptor
{
    private static final XmlListDescriptor INSTANCE = new XmlListDescriptor();

    private final Hashtable items = new Hashtable();

    static XmlListDescriptor getInstance()
    {
        return INSTANCE;
    }

    synchronized void register(int index)
    {
        items.put(new Integer(index), Boolean.FALSE);
    }

    synchronized void unregister(int index)
    {
        items.remove(new Integer(index));
    }

    /** Only a registered item takes the flag. */
    synchronized void setEnabled(int index, boolean enabled)
    {
        Integer key = new Integer(index);
        if (items.containsKey(key))
            items.put(key, Boolean.valueOf(enabled));
    }

    void update(int index, boolean enabled)
    {
        setEnabled(index, enabled);
    }

    synchronized boolean isEnabled(int index)
    {
        return Boolean.TRUE.equals(items.get(new Integer(index)));
    }
}
