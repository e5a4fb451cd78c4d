package app.display;

import cip.display.Point;

/**
 * This class sends pointer events from the display to the client system.
 */
public final class PointerEventSender 
extends cip.system.Proxy
implements PointerListener
{
    /**
    * Event id for pressed command sent to the client
    */
    private static final short MSG_PRESS = 0;

    /**
    * Event id for released command sent to the client
    */
    private static final short MSG_RELEASE = 1;

    /**
    * Event id for moved command sent to the client
    */
    private static final short MSG_MOVE = 2;

    /**
    * Event id for exit command sent to the client
    */
    private static final short MSG_EXIT = 3;

    /**
     * Constructor.
     *
     * @param aSink Associated sink.
     */
    public PointerEventSender(cip.system.MessageSink2 aSink)
    {
        super(aSink);
    }

    /**
     * Handle pointer press
     */
    public void pressed(int button, Point position)
    {
        // The button goes in as an Integer first parameter and the position second. The id and
        // order must match the cases in PointerEventDispatcher.
        getSink().sinkMessage(new cip.system.Message(
		PointerListener.defaultListener, this, MSG_PRESS, new Integer(button), position));
    }

    /**
     * Handle pointer release
     */
    public void released(int button, Point position)
    {
        getSink().sinkMessage(new cip.system.Message(
		PointerListener.defaultListener, this, MSG_RELEASE, new Integer(button), position));
    }

    /**
     * Handle pointer move
     */
    public void moved(Point position)
    {
        // A move carries only the position, as the first parameter.
        getSink().sinkMessage(new cip.system.Message(
		PointerListener.defaultListener, this, MSG_MOVE, position));
    }

    /**
     * Handle pointer exit
     */
    public void exited()
    {
        // An exit carries no parameters.
        getSink().sinkMessage(new cip.system.Message(
		PointerListener.defaultListener, this, MSG_EXIT));
    }
}
