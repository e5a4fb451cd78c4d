package cip.sccp;

/**
 * A single row of three values passed to RouteTable with no extra data.
 */
class LocalStateTable extends RouteTable
{
    private LocalStateTable(ConfigContext configContext)
    {
        super(configContext, new int[][]
        {
            { 6, 7, 34 },
        }, null);
    }

  /** Package constructor, as the other state tables have (the marker only selects it). */
  LocalStateTable(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
