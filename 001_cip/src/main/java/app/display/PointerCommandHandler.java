package app.display;

import cip.display.NativeR2d;
import cip.display.Point;

/**
 * This is the pointer command uri listener.
 */
public class PointerCommandHandler
implements cip.push.UriListener
{
    /**
     * Handle push requests for the pointer command.
     *
     * @param aId Identifier for the UriRequest
     * @param aBuilder Reply builder
     */
    public void requestUri(String aId, cip.push.PendingRequest aBuilder)
    {
        // Extract the parameters from the request
        String params = aId.substring(aId.indexOf(':') + 1, aId.length());
        // After the first colon, params take the form command:x:y. "cmd:120:45" gives x 120 and y
        // 45. Non-numeric parts throw NumberFormatException.
        int y = Integer.parseInt(params.substring(params.lastIndexOf(':') + 1));
        int x = Integer.parseInt(params.substring(params.indexOf(':') + 1, params.indexOf(':', params.lastIndexOf(':') - 1)));

        // Identify the sub-window where the pointer is located
        DisplayWindow target =
            R2d.findWindow(
				NativeR2d.windowFindByCoords(
					x,
					y));

        // No window at the point is reported as "Internal Error".
        if (target == null)
        {
            aBuilder.addEntry(aId, "Internal Error", 0);
            return;
        }

        // Accepted coordinates run from 1 to the screen width or height inclusive, so 0 is
        // rejected.
        if (x > 0 && x <= Display.screenSize.getWidth() && y > 0 && y <= Display.screenSize.getHeight())
        {
            if (params.startsWith(R2d.pressCommand()))
            {
                Point origin = target.getOrigin();
                // Screen coordinates become window-relative: x 120 with origin x 100 gives 20.
                target.dispatchPointer(0, 1, new Point(x - origin.getX(), y - origin.getY()));
            }
            else if (params.startsWith(R2d.releaseCommand()))
            {
                Point origin = target.getOrigin();
                target.dispatchPointer(0, 0, new Point(x - origin.getX(), y - origin.getY()));
            }
            else if (params.startsWith(R2d.moveCommand()))
            {
                Point origin = target.getOrigin();
                target.dispatchPointer(0, 2, new Point(x - origin.getX(), y - origin.getY()));
            }
            else
            {
                aBuilder.addEntry(aId, "Invalid Pointer Action", 0);
                return;
            }

            // Success is reported only after one of the three actions was dispatched.
            aBuilder.addEntry(aId, "Success", 0);
        }
        else
            aBuilder.addEntry(aId, "Invalid Coordinates", 0);
    }

    /**
     * Handler for request w/ timeout.
     *
     * @param aId Identifier for the UriRequest
     * @param aTimeout Timeout for the request
     * @param aBuilder Reply builder
     */
    public void requestUriWithTimeout(
        String aId, int aTimeout, cip.push.PendingRequest aBuilder)
    {
        // The timeout is ignored.
        requestUri(aId, aBuilder);
    }
}
