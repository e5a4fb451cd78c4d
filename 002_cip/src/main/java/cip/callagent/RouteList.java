/*
 * Holds the feature keys shown for a call and writes them as XML. clear swaps in an empty array,
 * and setRoutes keeps the array it is given.
 */
package cip.callagent;

import cip.app.FeatureKey;
import app.io.SafeFileWriter;
import ipphone.xml.XmlWritable;

final class RouteList implements XmlWritable {

    /**
     * Starts as an empty array.
     */
    private FeatureKey[] routes = new FeatureKey[0];

    void setRoutes(FeatureKey[] routes) {
        this.routes = routes;
    }

    FeatureKey[] getRoutes() {
        return this.routes;
    }

    void reset() {
    }

    void clear() {
        this.setRoutes(new FeatureKey[0]);
    }

    public void toXml(SafeFileWriter writer) {
        (new FeatureListXml(this)).toXml(writer);
    }

    static FeatureKey[] routesOf(RouteList list) {
        return list.routes;
    }
}
