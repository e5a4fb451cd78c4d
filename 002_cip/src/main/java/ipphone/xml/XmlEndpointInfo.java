package ipphone.xml;

public final class XmlEndpointInfo {
    public final String first;
    public final String second;
    public final int number;
    public final String third;

/**
 * EndpointInfo constructor
 */
    public XmlEndpointInfo () {
        // The default has empty strings and 0, not nulls.
        this( "", "", 0, "");
    }

/**
 * constructor
 * @param aor String
 * @param name String
 * @param payloadSize int data stored an int
 * @param src String
 */
    public XmlEndpointInfo(String aor, String name, int payloadSize, String src) {
        // aor goes to first, name to second, payloadSize to number and src to third.
        this.first = aor;
        this.second = name;
        this.number = payloadSize;
        this.third = src;
    }
}
