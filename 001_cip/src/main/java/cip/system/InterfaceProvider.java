package cip.system;

/**
 * Looks up an implementation by interface type.
 */
public interface InterfaceProvider extends ModuleCallbacks
{
    /**
     * Returns the implementation of the given interface type.
     */
    public Listener getInterface(Class interfaceType);
}
