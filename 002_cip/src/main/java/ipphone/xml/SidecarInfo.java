package ipphone.xml;

/**
 * One add-on module of a parsed configuration (XmlConfigObject.setSidecarInfo; cip.cfg reads
 * deviceType, deviceLine and loadId).
 */
public final class SidecarInfo
{
    public final String uuid;
    public final String deviceType;
    public final int deviceLine;
    public final String loadId;

    public SidecarInfo()
    {
        this("", "", 0, "");
    }

    public SidecarInfo(String uuid, String deviceType, int deviceLine, String loadId)
    {
        this.uuid = uuid;
        this.deviceType = deviceType;
        this.deviceLine = deviceLine;
        this.loadId = loadId;
    }
}
