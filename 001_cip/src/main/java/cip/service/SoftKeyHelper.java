package cip.service;

import cip.comp.ComponentHost;
import cip.comp.DisplayComponent;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.QueueManager;

/**
 * The host a service screen sets for its softkeys until a component host registers it. Bound to
 * the screen; it asks for no events and makes no proxies (createProxy and getSystemManager return null).
 */
public class SoftKeyHelper implements ComponentHost
{
	private final DisplayComponent screen;

	public SoftKeyHelper( DisplayComponent screen )
	{
		this.screen = screen;
	}

	public void notifyStateChanged( boolean add, String name )
	{
	}

	public void handleModelEvent( Object event )
	{
	}

	public void receiveFeatureEvents( boolean enable )
	{
	}

	public void receiveNavigationEvents( boolean enable )
	{
	}

	public void receiveKeypadEvents( boolean enable )
	{
	}

	public void sendDisplayState()
	{
	}

	public void checkInput( String text )
	{
	}

	public void flush()
	{
	}

	public Proxy createProxy( MessageFamily family, MessageSink2 client )
	{
		return null;
	}

	public void releaseProxy( Proxy proxy )
	{
	}

	public QueueManager getSystemManager()
	{
		return null;
	}

	public void handleResume()
	{
	}
}
