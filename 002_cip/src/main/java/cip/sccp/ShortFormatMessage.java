package cip.sccp;

class ShortFormatMessage extends RouteTable  {

  /* Constructor */
  private ShortFormatMessage(ConfigContext parent) {
    super(parent, new int[][]
        {
          {0, 1, 34}
        });
  }

  /** Package constructor, as the other state tables have (the marker only selects it). */
  ShortFormatMessage(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
