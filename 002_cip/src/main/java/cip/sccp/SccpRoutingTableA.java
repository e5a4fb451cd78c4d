/*
 * Gives MessageFormat a fixed 3×3 table and null as its third argument.
 */
package cip.sccp;

class SccpRoutingTableA extends MessageFormat
{
    SccpRoutingTableA(final DeviceRecoverySm m) {
        super(m, new int[][] { { 7, 6, 5 }, { 8, 8, 6 }, { 2, 7, 5 } }, null);
    }
}
