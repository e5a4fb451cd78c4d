package cip.callagent;

import cip.app.Feature;
import app.FeatureListener;
import app.StateId;

public final class DialedNumberLine extends Feature
{
	private static final int NO_FLAGS = 0;
	public static final Integer ZERO = new Integer(0);
	/** Button feature types for ConfigLimits.matchesCode (1: a line-bound feature, 2: a plain feature key). */
	public static final Integer ONE = new Integer(1);
	public static final Integer TWO = new Integer(2);
	public static final StateId DEFAULT_STATE = StateId.create();
	
	/**
	 * Used only by copy, where copyTo fills in the state.
	 */
	private DialedNumberLine()
	{
		listener = null;
	}
	
	public DialedNumberLine(String label, int num, int linesize, String DialedNumber)
	{
		super(label,true,NO_FLAGS,new CallIdentity(num,linesize,DialedNumber));
		listener = null;
	}

	public final int getLineNumber()
	{
		return CallIdentity.getCode((CallIdentity)getData());
	}
	
	public final String getDisplayName()
	{
		return CallIdentity.getLabel((CallIdentity)getData());
	}
		
	
	private FeatureListener listener;

	void setListener(FeatureListener p0)
	{
		listener = p0;
	}
	
	/**
	 * Only forwards the value to the listener. With no listener set, it does nothing.
	 */
	public void setPriority(int p0)
	{
		if (listener != null)
			listener.featureChanged(this,p0);
	}
	
	/** An invocation goes to the listener, as setPriority does. */
	protected void onInvoke(int reason)
	{
		setPriority(reason);
	}

	public Feature copy(){return copyTo(new DialedNumberLine());}
	
	/**
	 * Carries the listener over, so a copy reports priority changes to the same listener as the
	 * original.
	 */
	protected Feature copyTo(Feature p0)
	{
		((DialedNumberLine)super.copyTo(p0)).setListener(listener);
		
		return p0;
	}
}
