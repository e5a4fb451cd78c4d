package app.display;

import cip.display.Point;

import cip.system.MessageFamily;

/**
 * This is the callback interface for pointer listener events.
 */

public interface PointerListener
extends cip.system.Listener
{

    /**
    * The message family of pointer events
    */
    public static MessageFamily defaultListener = new SurfaceProxyFactory();

    /**
     * Positions from PointerCommandHandler arrive relative to the target window's origin.
     */
    void pressed(int button, Point position);
    void released(int button, Point position);
    void moved(Point position);
    void exited();
}
