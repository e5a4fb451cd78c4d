/*
 * Feature that owns the call-statistics help item and supplies the statistics array that the full
 * display reads. The media-manager interface is looked up through SystemManager on first use and
 * cached. Failures during the lookup or the query are logged only at debug level and yield an
 * all-zero array, so the display never sees an exception.
 */
package cip.mmgr;

import cip.app.Feature;
import cip.logger.LogLevel;
import cip.system.SystemException;
import cip.system.SystemManager;

public class CallStatsFeature extends Feature
{
	private IMediaManager mediaManager;

	static Class iMediaManagerClass;

	public CallStatsFeature()
	{
		super(
			"",
			1,
			true,
			0,
			null);

		setHelpItem(new CallStats(this));
	}


	private IMediaManager
	getMediaManager()
	{
		// Lazily resolved and cached. The IMediaManager class object is also cached in a static
		// field and is loaded on the first call.
		if( mediaManager == null )
			mediaManager = (IMediaManager)
				SystemManager.getService(
						(iMediaManagerClass == null) ? iMediaManagerClass = loadClass("cip.mmgr.IMediaManager") : iMediaManagerClass)
						.getInterface(
							(iMediaManagerClass == null) ? iMediaManagerClass = loadClass("cip.mmgr.IMediaManager") : iMediaManagerClass );
		
		return mediaManager;
	}


	final int[]
	getPegs()
	{
		// Stays all zeros if either exception is thrown, so callers always get at least 73 entries
		// on failure. On success the length is whatever the media manager returns.
		int pegs[] = new int[73];

		try
		{
			// get the active stream id
			int activeStreamId = getMediaManager().getActiveStream();

			// An active stream ID of -1 means no stream is active, so the statistics come from the
			// last active stream instead.
			if( activeStreamId == -1 )
				activeStreamId = getMediaManager().getLastActiveStream();

			// get the pegs that we need
			pegs = getMediaManager().getPegs(activeStreamId);
		}
		catch(MediaManagerException me)
		{
			// The exception is logged only when the debug level check passes; otherwise it is
			// swallowed silently.
			if (TraceDefaults.checkLevel(LogLevel.DEBUG_LEVEL))
			{
				TraceDefaults.traceInterface.logException(me);
			}
			
			for( int i = 0; i < pegs.length; i++ )
				pegs[i] = 0;
		} catch (SystemException e)
		{
			if (TraceDefaults.checkLevel(LogLevel.DEBUG_LEVEL))
			{
				TraceDefaults.traceInterface.logException(e);
			}
			
			for( int i = 0; i < pegs.length; i++ )
				pegs[i] = 0;
		}

		return pegs;
	}


	/**
	 * The statistics screen is this feature's help item (CallStats), shown through help; invoking
	 * the feature itself does nothing more.
	 */
	protected void onInvoke(int reason)
	{
	}


	public void
	setDisplayMode(int mode)
	{
	}


	static Class
	loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
