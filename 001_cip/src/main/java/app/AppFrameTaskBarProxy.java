/*
 * Turns each AppListener call into a cip.system.Message and hands it to the sink given at
 * construction, so no listener work runs here. Each message carries AppListener.DEFAULT_FACTORY,
 * this proxy, a short action id and the call's arguments in their order. Boolean and int arguments
 * are boxed, since the message holds objects.
 */
package app;

import cip.app.FocusContext;

/**
 * Proxy that forwards <code>AppListener</code> calls as messages to its sink.
 */
// -------------------------------------------------------------
public final class AppFrameTaskBarProxy
	extends cip.system.Proxy
	implements AppListener 
{
	//	message ids of the listener methods
	private static final short ACTION_SHOW = 0;
	/**
	 * The id names do not match the methods that use them: replaceItem sends ACTION_CLOSE and
	 * selectItem sends ACTION_REMOVE, so check the calling method before changing an id.
	 */
	private static final short ACTION_HIDE = 1;
	private static final short ACTION_CLOSE = 2;
    private static final short ACTION_ACTIVATE = 3;
	private static final short ACTION_STATE = 4;
	private static final short ACTION_REMOVE = 5;
    
    /**
     * Create a proxy that sends messages to the given sink.
     * @param sink the message sink
     */
	public AppFrameTaskBarProxy(cip.system.MessageSink2 sink)
	{
		super(sink);
	}

	public void addItem(FocusContext item)
	{
 		getSink().sinkMessage(
			new cip.system.Message(
				AppListener.DEFAULT_FACTORY,
				this,
				ACTION_SHOW,
				item));
	}

	public void removeItem(FocusContext item)
	{
 		getSink().sinkMessage(
			new cip.system.Message(
				AppListener.DEFAULT_FACTORY,
				this,
				ACTION_HIDE,
				item));
	}

	public void replaceItem(FocusContext lowered, FocusContext raised)
	{
 		// The lowered argument is put into the message as given, even when null, followed by
 		// raised.
 		getSink().sinkMessage(
			new cip.system.Message(
				AppListener.DEFAULT_FACTORY,
				this,
				ACTION_CLOSE,
				lowered,
				raised));
	}

	public void insertItem(FocusContext item, boolean closeable, ApplicationStatus2 status)
	{
 		getSink().sinkMessage(
			new cip.system.Message(
				AppListener.DEFAULT_FACTORY,
				this,
				ACTION_ACTIVATE,
				item,
				new Boolean(closeable),
				status));
	}

	public void selectItem(FocusContext item)
	{
 		getSink().sinkMessage(
			new cip.system.Message(
				AppListener.DEFAULT_FACTORY,
				this,
				ACTION_REMOVE,
				item));
	}
    
	public void moveItem(FocusContext item, int state)
	{
 		getSink().sinkMessage(
			new cip.system.Message(
				AppListener.DEFAULT_FACTORY,
				this,
				ACTION_STATE,
				item,
				new Integer(state)));
	}
}
