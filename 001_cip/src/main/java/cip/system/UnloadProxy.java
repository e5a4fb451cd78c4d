/*
 * Sends an unload request as a Message of Unloadable.TYPE with ID 0 to its sink instead of
 * unloading at once.
 */
package cip.system;

public final class UnloadProxy extends Proxy implements Unloadable
{
	private static final short TYPE_ID = 0;
			
	public UnloadProxy(MessageSink2 target) {
		super(target);
	}
	
	public void unload() {
		getSink().sinkMessage(new Message(
			Unloadable.TYPE, this, TYPE_ID));
	}
}
