package cip.system;

/**
 * the <code>Unloadable</code> interface is implemented by targets that can
 * be asked to unload.
 */
public interface Unloadable extends Listener
{
	void unload();
	
	/**
	 * Family that tags the unload messages sent by UnloadProxy.
	 */
	static final MessageFamily TYPE = new ProxyFamily();
}
