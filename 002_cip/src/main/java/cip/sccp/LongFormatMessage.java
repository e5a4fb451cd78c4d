package cip.sccp;

class LongFormatMessage extends RouteTable {

  /* Constructor */
  private LongFormatMessage(ConfigContext parent) {
    super(parent, new int[][]
        {
          {6, 8, 6},
          {8, 1, 0},
          {12, 1, 0},
          {14, 3, 0},
          {17, 8, 11}
        });
  }

  /** Package constructor, as the other state tables have (the marker only selects it). */
  LongFormatMessage(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
