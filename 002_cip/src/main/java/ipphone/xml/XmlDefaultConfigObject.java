/*
 * Holds the default configuration's fifteen load names, fixed by the constructor, and a fixed
 * table of five call agents. setCallAgentInfo fills the table in call order. Callers add agents
 * one by one and then read the whole table back through getCallAgentInfo.
 */
package ipphone.xml;

/**
 * The default configuration (XMLDefault.cnf.xml): the load name of each phone model and up to
 * five call managers (cip.cfg.ConfigObjectFactory builds it; cip.cfg.DefaultConfigConverter reads
 * the loads; cip.cfg.ConfigHandler applies getCallAgentInfo()).
 */
public class XmlDefaultConfigObject
{
    public final String load7970;
    public final String loadCommunicator;
    public final String loadMakha61;
    public final String loadStCroix;
    public final String loadMakaha41;
    public final String loadTurboCharge;
    public final String loadGoped;
    public final String loadMakha61GE;
    public final String loadMakha41GE;
    public final String loadTurboProp;
    public final String loadCaffreys62G;
    public final String loadCaffreys42G;
    public final String loadBeamish65;
    public final String loadBeamish45;
    public final String loadMurphys75G;

    /**
     * Number of slots filled so far, from 0 to 5; it is also the index of the next slot to fill.
     */
    private int callAgentCount = 0;
    /**
     * All five slots start as default agents, so the returned array never has null entries even
     * when fewer than five were set.
     */
    private final XmlCallAgent[] callAgents = new XmlCallAgent[] { new XmlCallAgent(),
        new XmlCallAgent(), new XmlCallAgent(), new XmlCallAgent(), new XmlCallAgent() };

    public XmlDefaultConfigObject(String load7970, String loadCommunicator, String loadMakha61,
            String loadStCroix, String loadMakaha41, String loadTurboCharge, String loadGoped,
            String loadMakha61GE, String loadMakha41GE, String loadTurboProp,
            String loadCaffreys62G, String loadCaffreys42G, String loadBeamish65,
            String loadBeamish45, String loadMurphys75G)
    {
        this.load7970 = load7970;
        this.loadCommunicator = loadCommunicator;
        this.loadMakha61 = loadMakha61;
        this.loadStCroix = loadStCroix;
        this.loadMakaha41 = loadMakaha41;
        this.loadTurboCharge = loadTurboCharge;
        this.loadGoped = loadGoped;
        this.loadMakha61GE = loadMakha61GE;
        this.loadMakha41GE = loadMakha41GE;
        this.loadTurboProp = loadTurboProp;
        this.loadCaffreys62G = loadCaffreys62G;
        this.loadCaffreys42G = loadCaffreys42G;
        this.loadBeamish65 = loadBeamish65;
        this.loadBeamish45 = loadBeamish45;
        this.loadMurphys75G = loadMurphys75G;
    }

    /** Same order as XmlConfigObject.setCallAgentInfo; entries past the fifth are dropped. */
    public void setCallAgentInfo(int priority, int port, int securedPort, String name)
    {
        // Once five agents are in, further calls change nothing here and the count stays at 5.
        if (callAgentCount < callAgents.length) {
            // XmlCallAgent takes the name before the secured port, unlike this method's parameter
            // order.
            callAgents[callAgentCount++] = new XmlCallAgent(priority, port, name, securedPort);
        }
    }

    public XmlCallAgent[] getCallAgentInfo()
    {
        // Returns the field itself, always five long. Slots past the count still hold the default
        // agents, and the count itself is not exposed.
        return callAgents;
    }
}
