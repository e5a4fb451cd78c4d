package ipphone.xml;

import app.io.SafeFileWriter;
import cip.display.SkinResources;

/**
 * The answer to a pushed getDeviceCaps document (002 cip.service.Services and XsiModel): the
 * capabilities of the display that the service pages are drawn on, the same values the phone
 * sends its services in the display header of every request (width, height, colour depth, and C
 * for colour or G for grey).
 */
public final class XmlDeviceCapsResponseObject implements XmlSerializable
{
    public void toXml(SafeFileWriter writer)
    {
        writer.writeSafe(xmlToString());
    }

    public String xmlToString()
    {
        return "<DeviceCapsResponse>\r\n<Display Width=\"" + SkinResources.modeWindow.getBounds().getWidth()
            + "\" Height=\"" + SkinResources.modeWindow.getBounds().getHeight()
            + "\" Depth=\"24\" Color=\"C\"/>\r\n</DeviceCapsResponse>\r\n";
    }
}
