/*
 * Dispatches config-family events to a ConfigEventListener's start, restart or stop callback,
 * either through the sink interface or through the static helper.
 */
package cip.cfg;

import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

public final class MessageHandler  implements MessageSink2
{
    private final ConfigEventListener eventListener;

    public MessageHandler(ConfigEventListener eventListener)
    {
        this.eventListener = eventListener;
    }

    public void sinkMessage(Event message)
    {
        handleMessage(this.eventListener, message);
    }

    public static void handleMessage(ConfigEventListener eventListener, Event message)
    {
        // The family is matched by ID, and events from other families are ignored. Inside the
        // family the event is cast to Message, and IDs other than 1 to 3 do nothing.
        if (message.getFamily().getID() == ConfigEventListener.family.getID())
        {
            switch (((Message) message).getID())
            {
                case 1:
                    eventListener.handleStart();
                    break;
                case 2:
                    eventListener.handleRestart();
                    break;
                case 3:
                    eventListener.handleStop();
                    break;
            }
        }
    }
}
