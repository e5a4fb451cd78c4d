/*
 * Writes a VisibleFeatureList XML element from the application manager's windows. Each window that
 * is neither null nor the null feature is handed to the owning CallPool along with a 1-based
 * position.
 */
package cip.callagent;

import cip.app.Feature;
import cip.app.FireboxApplicationManager;
import app.io.SafeFileWriter;
import cip.system.SystemManager;
import ipphone.xml.TaggedXmlWriter;

final class VisibleFeatureListXml extends TaggedXmlWriter
{
    private final CallPool owner;
    private static final String ELEMENT_NAME = "VisibleFeatureList";

    private VisibleFeatureListXml(CallPool owner)
    {
        this.owner = owner;
    }

    protected void writeBody(SafeFileWriter writer)
    {
        try
        {
            Feature features[] = ((FireboxApplicationManager)SystemManager.getApplicationManager()).getWindows();
            for(int i = 0; i < features.length; i++)
            {
                if(features[i] != null && features[i] != Feature.NULL_FEATURE)
                    owner.writeCallXml(features[i], writer, i + 1);
            }

        }
        catch(Exception exception)
        {
            // Any exception, including a failed cast of the application manager, is printed, and
            // the body keeps only what was already written.
            exception.printStackTrace();
        }
    }

    protected void writeName(SafeFileWriter writer)
    {
        writer.write("VisibleFeatureList");
    }

    VisibleFeatureListXml(CallPool owner, CallPoolAccess access)
    {
        this(owner);
    }
}
