/*
 * Supplies a five-row, three-column table to RouteTable; only the Marker-taking constructor can be
 * called from other classes.
 */
package cip.sccp;

class RouteTableOne extends RouteTable {
  private RouteTableOne(ConfigContext ctx) {
    super(ctx,
        new int[][] {
            {0x6, 0xC, 0x16},
            {0x8, 0x3, 0x14},
            {0x11, 0xC, 0x15},
            {0x12, 0x10, 0xC},
            {0x15, 0xF, 0x1E}}, null);
  }

  RouteTableOne(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
