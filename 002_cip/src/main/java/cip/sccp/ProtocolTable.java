package cip.sccp;

class ProtocolTable extends RouteTable {
  /**
   * Eight fixed three-int rows, handed to RouteTable along with a null third argument.
   */
  private ProtocolTable(ConfigContext context) {
    super(context, new int[][] {{6, 9, 4}, {8, 3, 0}, {9, 17, 3}, {10, 8, 1}, {11, 6, 2}, {12, 1, 0},
        {16, 14, 34}, {22, 18, 32}}, null);
  }


  /** Package constructor, as the other state tables have (the marker only selects it). */
  ProtocolTable(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
