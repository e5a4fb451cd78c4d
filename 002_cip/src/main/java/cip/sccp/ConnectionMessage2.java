/*
 * Passes a fixed two-row table to MessageFormat, and the two-argument constructor delegates to the
 * one-argument form.
 */
package cip.sccp;

/**
 * <code>ConnectionMessage2</code>

 *
 */


class ConnectionMessage2 extends MessageFormat
{
    ConnectionMessage2(DeviceRecoverySm sm)
    {
        super(sm, new int[][] {{2, 3, 3}, {4, 4, 1}}, null);
    }

    ConnectionMessage2(DeviceRecoverySm sm, Message x)
    {
        this(sm);
    }
}
