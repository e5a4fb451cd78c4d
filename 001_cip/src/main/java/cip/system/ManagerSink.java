package cip.system;

public final class ManagerSink implements MessageSink2
{
    final private Unloadable manager;

    public ManagerSink(Unloadable f)
    {
        manager = f;
    }

    /**
     * Called by the MessageSink; handles any Messages
     * specified in the Unloadable MessageFamily.
     */
    public void sinkMessage(Event event)
    {
        dispatch(manager, event);
    }


    /**
     * Make sure all messages using the Unloadable family are dealt with
     * correctly.
     */
    public static void dispatch(Unloadable mgr, Event event)
    {
        // Events from other families are ignored.
        if (event.getFamily().getID() == Unloadable.TYPE.getID())
        {
            switch (event.getID())
            {
            // ID 0 of the Unloadable family means unload. Other IDs are ignored.
            case 0:

                mgr.unload();
                break;
            }
        }
    }
}
