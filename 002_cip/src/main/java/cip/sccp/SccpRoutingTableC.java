package cip.sccp;

class SccpRoutingTableC extends RouteTable
{
    /**
     * Private constructor passes a fixed 5x3 table and null to RouteTable.
     */
    private SccpRoutingTableC(final ConfigContext r) {
        super(r, new int[][] { { 6, 16, 25 }, { 8, 16, 25 }, { 14, 15, 31 }, { 19, 7, 26 }, { 23, 19, 33 } }, null);
    }

  /** Package constructor, as the other state tables have (the marker only selects it). */
  SccpRoutingTableC(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
