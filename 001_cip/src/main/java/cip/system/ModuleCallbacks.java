package cip.system;

/**
 * The 002 name of what SystemManager.getModule hands out: the provider of a service's interfaces.
 */
public interface ModuleCallbacks
{
    public Listener getInterface(Class interfaceType);
}
