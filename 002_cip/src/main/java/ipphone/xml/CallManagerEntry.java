package ipphone.xml;

/**
 * A call manager of a SIP configuration: priority, name and SIP ports (the values of
 * setCallAgentInfo; cip.cfg.SipConfigHandler reads name, sipPort and secureSipPort).
 */
public final class CallManagerEntry
{
    public final int priority;
    public final int sipPort;
    public final int secureSipPort;
    public final String name;

    public CallManagerEntry()
    {
        this(32767, 5060, 0, "");
    }

    public CallManagerEntry(int priority, int sipPort, int secureSipPort, String name)
    {
        // As in XmlCallAgent, a negative priority is the lowest one.
        this.priority = priority <= -1 ? 32767 : priority;
        this.sipPort = sipPort;
        this.secureSipPort = secureSipPort;
        this.name = name;
    }

    /** Five empty entries, filled in order by fill. */
    static CallManagerEntry[] list()
    {
        return new CallManagerEntry[] { new CallManagerEntry(), new CallManagerEntry(),
            new CallManagerEntry(), new CallManagerEntry(), new CallManagerEntry() };
    }
}
