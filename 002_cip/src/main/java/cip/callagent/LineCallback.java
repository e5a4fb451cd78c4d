package cip.callagent;

import cip.app.Feature;
import cip.system.Event;
import cip.system.Message;
import cip.system.MessageSink2;

/**
 * Unpacks the line watcher's messages (CallAgentSinkProxy, family CallAgentObserver2) back into
 * calls on the line: an offered call proxy becomes a listener of the line, a released one stops
 * listening, and a line key press reaches the line's handleWindowEvent.
 */
final class LineCallback implements MessageSink2
{
    private static final int OFFER = 1;
    private static final int RELEASE = 2;
    private static final int FEATURE = 3;

    private final Line line;

    LineCallback(Line line)
    {
        this.line = line;
    }

    public void sinkMessage(Event event)
    {
        if (event.getFamily().getID() == CallAgentObserver2.defaultHandler.getID())
        {
            Message message = (Message) event;
            switch (event.getID())
            {
                case OFFER:
                    line.addListener((CallAgentProxy2) message.getParam1());
                    break;
                case RELEASE:
                    line.removeListener((CallAgentProxy2) message.getParam1());
                    break;
                case FEATURE:
                    line.handleWindowEvent((Feature) message.getParam1(), ((Integer) message.getParam2()).intValue());
                    break;
            }
        }
    }
}
