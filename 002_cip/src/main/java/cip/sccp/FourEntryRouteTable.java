/*
 * A RouteTable built from four fixed three-integer rows; the Marker parameter is ignored and only
 * opens the package-visible constructor.
 */
package cip.sccp;

class FourEntryRouteTable extends RouteTable {
    private FourEntryRouteTable(final ConfigContext configContext) {
        super(configContext, new int[][]{{6, 18, 4}, {8, 3, 0}, {9, 17, 3}, {17, 18, 34}}, null);
    }

    FourEntryRouteTable(final ConfigContext configContext, final Marker marker) {
        this(configContext);
    }
}
