/*
 * Supplies a two-row, three-column table; the Marker-taking constructor forwards to the private
 * one.
 */
package cip.sccp;

class RouteTableThree extends RouteTable {
  private RouteTableThree(ConfigContext ctx) {
    super(ctx,
        new int[][] {
            {0x12, 0x13, 0x22},
            {0x18, 0x1, 0x0}}, null);
  }

  RouteTableThree(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
