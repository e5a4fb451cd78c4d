/*
 * Gives MessageFormat another fixed 3×3 table, again with null as its third argument.
 */
package cip.sccp;

class SccpRoutingTableB extends MessageFormat
{
    SccpRoutingTableB(final DeviceRecoverySm m) {
        super(m, new int[][] { { 3, 3, 3 }, { 4, 4, 1 }, { 5, 1, 2 } }, null);
    }
}
