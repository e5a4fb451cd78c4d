package ipphone.xml;

/**
 * The default configuration as a SIP phone reads it: the loads, the call managers as SIP entries
 * and the auto-registration line name (cip.cfg.ConfigFactory builds it; SipConfigHandler reads
 * it).
 */
public class XmlSipDefaultConfigObject extends XmlDefaultConfigObject
{
    public final CallManagerEntry[] callManagers = CallManagerEntry.list();
    public String lineName = "";
    private int count;

    public XmlSipDefaultConfigObject(String load7970, String loadCommunicator, String loadMakha61,
            String loadStCroix, String loadMakaha41, String loadTurboCharge, String loadGoped,
            String loadMakha61GE, String loadMakha41GE, String loadTurboProp,
            String loadCaffreys62G, String loadCaffreys42G, String loadBeamish65,
            String loadBeamish45, String loadMurphys75G)
    {
        super(load7970, loadCommunicator, loadMakha61, loadStCroix, loadMakaha41, loadTurboCharge,
              loadGoped, loadMakha61GE, loadMakha41GE, loadTurboProp, loadCaffreys62G,
              loadCaffreys42G, loadBeamish65, loadBeamish45, loadMurphys75G);
    }

    public void setCallAgentInfo(int priority, int sipPort, int secureSipPort, String name)
    {
        if (count < callManagers.length) {
            callManagers[count++] = new CallManagerEntry(priority, sipPort, secureSipPort, name);
        }
        super.setCallAgentInfo(priority, sipPort, secureSipPort, name);
    }

    /** The auto-registration name is the name of line 1. */
    public void setAutoRegName(String name)
    {
        lineName = name;
    }
}
