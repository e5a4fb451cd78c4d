package ipphone.xml;

/**
 * SRST section of a parsed configuration (XmlConfigObject.setSrstInfo hands the nine values on in
 * this order; cip.cfg.ConfigHandler reads the fields). The secure flag is the text "true".
 */
public final class SrstInfo
{
    public final String option;
    public final String ipAddress1;
    public final String ipAddress2;
    public final String ipAddress3;
    public final int port1;
    public final int port2;
    public final int port3;
    public final boolean certEnabled;
    public final byte[] certificate;

    public SrstInfo(String option, String ipAddress1, String ipAddress2, String ipAddress3,
                    int port1, int port2, int port3, String secure, byte[] certificate)
    {
        this.option = option;
        this.ipAddress1 = ipAddress1;
        this.ipAddress2 = ipAddress2;
        this.ipAddress3 = ipAddress3;
        this.port1 = port1;
        this.port2 = port2;
        this.port3 = port3;
        this.certEnabled = "true".equalsIgnoreCase(secure);
        this.certificate = certificate;
    }
}
