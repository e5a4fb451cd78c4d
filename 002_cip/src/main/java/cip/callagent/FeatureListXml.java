/*
 * Writes a FeatureList XML element whose body holds the XML of each non-null entry in the
 * RouteList's route array, in array order; null entries are skipped.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

class FeatureListXml extends TaggedXmlWriter
{
    private final RouteList callList;
    private static final String ELEMENT_NAME = "FeatureList";

    FeatureListXml(RouteList callList)
    {
        this.callList = callList;
    }

    protected void writeBody(SafeFileWriter writer)
    {
        for(int i = 0; i < RouteList.routesOf(callList).length; i++)
            if(RouteList.routesOf(callList)[i] != null)
                RouteList.routesOf(callList)[i].toXml(writer);

    }

    protected void writeName(SafeFileWriter writer)
    {
        writer.write("FeatureList");
    }
}
