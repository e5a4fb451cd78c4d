package cip.system;

public class ProxyFamily extends MessageFamily
{
    ProxyFamily()
    {

    }

    /**
     * Return the ID of this MessageFamily.
     */
    public short getID()
    {
        return 0x0601;
    }
 
    public Proxy createProxy(MessageSink2 sink)
    {
        // Every proxy of this family is an UnloadProxy bound to the given sink.
        return new UnloadProxy(sink);
    }
}
