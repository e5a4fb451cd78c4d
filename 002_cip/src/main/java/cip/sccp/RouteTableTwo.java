/*
 * Supplies a five-row, three-column table to RouteTable; callers outside the class use the
 * Marker-taking constructor.
 */
package cip.sccp;

class RouteTableTwo extends RouteTable {
  private RouteTableTwo(ConfigContext ctx) {
    super(ctx,
        new int[][] {
            {0x6, 0xF, 0xA},
            {0x8, 0x3, 0x8},
            {0xD, 0xA, 0x9},
            {0x12, 0x10, 0xC},
            {0x15, 0xC, 0x1E}}, null);
  }

  RouteTableTwo(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
