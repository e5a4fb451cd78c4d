/*
 * A ComponentHost that ignores every call; createProxy and getSystemManager answer null, so a
 * caller using this host must handle null proxies and queue managers.
 */
package cip.comp;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.QueueManager;

class NullListener2 implements ComponentHost
{
	public void notifyStateChanged(boolean add, String name)
	{
	}

	public void handleModelEvent(Object event)
	{
	}

	public void receiveFeatureEvents(boolean enable)
	{
	}
	
	public void receiveNavigationEvents(boolean enable)
	{
	}

	public void receiveKeypadEvents(boolean enable)
	{
	}

	public void sendDisplayState()
	{
	}

	public void checkInput(String text)
	{
	}

	public void flush()
	{
	}
	
	/**
	 * No proxy is created, so releaseProxy has nothing to free.
	 */
	public Proxy createProxy(MessageFamily family, MessageSink2 client)
	{
		return null;
	}
	
	public void releaseProxy(Proxy proxy)
	{
	}

	public QueueManager getSystemManager()
	{
		return null;
	}

    public void handleResume() {
    }
}
