/*
 * Passes MessageFormat a two-row table; the second constructor ignores its Message argument.
 */
package cip.sccp;

class RouteTableFour extends MessageFormat {
  RouteTableFour(DeviceRecoverySm drv) {
    super(drv,
        new int[][] {
            {0x01, 0x02, 0x0},
            {0x02, 0x02, 0x0}}, null);
  }

  RouteTableFour(DeviceRecoverySm drv, Message marker) {
    this(drv);
  }
}
