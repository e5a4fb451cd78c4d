/*
 * Holds the state for one call-screen entry: the push handler and registration given at
 * construction, the number and subtitle, its feature list and four call flags. Invoking the entry
 * goes through refreshData, which invokes the data feature only while the system has a current
 * state that reports ready. Otherwise the invocation is ignored.
 */
package cip.callui;

import cip.callagent.PushHandler;
import cip.callagent.PushRegistration;
import cip.comp.ComponentFeature;
import cip.system.SystemManager;

public class DialerEntry extends ComponentFeature
	{
	private PushHandler callAgent;
	private PushRegistration callHandler;
	private String number = ""; // current number to use for feature
	private String subtitle; // current subtitle

	/**
	 * setFeatures stores the array reference it is given, so later changes to that array are
	 * visible through getFeatures.
	 */
	private cip.app.Feature[] features; // Current features for this entry
	private boolean active;
	private boolean muted;
	private boolean transferable;
	private boolean conferenceable;

	private String displayName;
	private int type;

	public DialerEntry(
		String name,
		PushHandler callAgent,
		PushRegistration callHandler,
		String displayName,
		int type)
		{
		// The superclass gets this entry's name, enabled set to true, help index 0 and null data.
		super(name, true, 0, null);
		this.callAgent = callAgent;
		this.callHandler = callHandler;
		this.displayName = displayName;
		this.type = type;
		}

	public void refreshData()
		{
		// Both conditions must hold: a current state must exist and it must be ready. If either
		// fails, nothing is invoked.
		if (SystemManager.getCurrentState() != null
			&& SystemManager.getCurrentState().isReady())
			{
			((cip.app.Feature) getData()).invoke();
			}
		}

	/**
	 * An entry has been invoked.
	 */
	public void onInvoke(int event)
		{
		refreshData();
		}

	public void setNumber(String label, boolean changed)
		{
		// The number is always stored, but changed() is called only when the caller passes true.
		number = label;

		if (changed)
			changed();
		}

	public String getNumber()
		{
		return number;
		}

	public void setFlags(
		boolean active,
		boolean muted,
		boolean transferable,
		boolean conferenceable)
		{
		// All four flags are replaced together, so a caller must pass the current values of any
		// flags it does not mean to change.
		this.transferable = transferable;
		this.conferenceable = conferenceable;
		this.active = active;
		this.muted = muted;
		}

	boolean isActive()
		{
		return active;
		}

	boolean isMuted()
		{
		return muted;
		}

	boolean isTransferable()
		{
		return transferable;
		}

	boolean isConferenceable()
		{
		return conferenceable;
		}

	public PushHandler getCallAgent()
		{
		return callAgent;
		}

	public PushRegistration getCallHandler()
		{
		return callHandler;
		}

	public void setSubtitle(String text)
		{
		subtitle = text;
		}

	public String getSubtitle()
		{
		return subtitle;
		}

	public void setFeatures(cip.app.Feature[] features)
		{
		this.features = features;
		}

	public cip.app.Feature[] getFeatures()
		{
		return features;
		}
	}
