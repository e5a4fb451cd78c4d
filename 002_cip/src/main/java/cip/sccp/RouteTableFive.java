/*
 * Supplies a one-row, three-column table; only the Marker-taking constructor can be called from
 * other classes.
 */
package cip.sccp;

class RouteTableFive extends RouteTable {
  private RouteTableFive(ConfigContext ctx) {
    super(ctx,
        new int[][] {
            {0x6, 0x1, 0x7}}, null);
  }

  RouteTableFive(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
