/*
 * Immutable call agent record of priority, port, name and an extra number. The no-argument form
 * uses priority 32767, port 0, an empty name and extra 0.
 */
package ipphone.xml;

public final class XmlCallAgent
{
    public final int priority;
    public final int port;
    public final int extra;
    public final String name;

    public XmlCallAgent()
    {
        this(32767, 0, "", 0);
    }

    public XmlCallAgent(int priority, int port, String name,
    int extra)
    {
        this.port = port;
        this.extra = extra;
	    // Any negative priority, for example -5, is stored as 32767.
	    this.priority = priority <= -1 ?
		    32767 : priority;
	    this.name = name;
    }

    public String toString()
    {
	return "XmlCallAgentObject"
	    +": name= "+name
	    +" port= "+port
	    +" priority= "+priority
	    ;
    }

}
