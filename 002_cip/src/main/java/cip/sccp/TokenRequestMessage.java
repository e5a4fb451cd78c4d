package cip.sccp;

class TokenRequestMessage extends RouteTable {
	/**
	 * This extends RouteTable, unlike the other messages, and its constructor is private.
	 */
	private TokenRequestMessage(ConfigContext entry) {
		super(entry, new int[][] { { 6, 1, 34 } }, null);

	}

  /** Package constructor, as the other state tables have (the marker only selects it). */
  TokenRequestMessage(ConfigContext ctx, Marker marker) {
    this(ctx);
  }
}
