/*
 * Passes a fixed two-row table to MessageFormat, and both constructors give the same table.
 */
package cip.sccp;

class ConfigTableMessageB extends MessageFormat
{
    ConfigTableMessageB(DeviceRecoverySm sm)
    {
        super(sm, new int[][] {{2, 5, 4}, {7, 7, 5}}, null);
    }

    ConfigTableMessageB(DeviceRecoverySm sm, Message x)
    {
        this(sm);
    }
}
