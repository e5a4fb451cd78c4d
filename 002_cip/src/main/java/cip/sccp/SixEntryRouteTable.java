/*
 * A RouteTable built from six fixed three-integer rows; the Marker parameter is ignored and only
 * opens the package-visible constructor.
 */
package cip.sccp;

class SixEntryRouteTable extends RouteTable {
    private SixEntryRouteTable(final ConfigContext configContext) {
        super(configContext, new int[][]{{6, 11, 4}, {8, 1, 0}, {11, 6, 27}, {12, 1, 0}, {13, 10, 34}, {14, 3, 0}}, null);
    }

    SixEntryRouteTable(final ConfigContext configContext, final Marker marker) {
        this(configContext);
    }
}
