/*
 * Holds the backup, emergency and outbound proxy hosts, each followed by its port, and whether to
 * register with the proxy. The constructor fixes these values once and they never change.
 */
package ipphone.xml;

/**
 * The SIP proxies of a parsed configuration (XmlSipConfigObject.setSipProxies).
 */
public final class SipProxiesConfig
{
    public final String backup;
    public final int backupPort;
    public final String emergency;
    public final int emergencyPort;
    public final String outbound;
    public final int outboundPort;
    public final boolean registerWithProxy;

    /**
     * The argument order host, port, host, port must match the order in which setSipProxies passes
     * them.
     */
    public SipProxiesConfig(
            String backup,
            int backupPort,
            String emergency,
            int emergencyPort,
            String outbound,
            int outboundPort,
            boolean registerWithProxy)
    {
        this.backup = backup;
        this.backupPort = backupPort;
        this.emergency = emergency;
        this.emergencyPort = emergencyPort;
        this.outbound = outbound;
        this.outboundPort = outboundPort;
        this.registerWithProxy = registerWithProxy;
    }
}
