/*
 * Implements SidecarControl by packing each call and its arguments into a SidecarMessage tagged
 * with a short command ID, then handing it to the message sink given at construction. The IDs must
 * match the cases in SidecarMessageDispatcher: 1 to 9 cover text, call state, reset, start, stop,
 * icon and contrast, 16 to 21 cover brightness, power save and page, and 10 to 15 are not used.
 */
package cip.sidecar;

import cip.callagent.CallState;
import cip.system.MessageSink2;
import cip.system.Proxy;

public final class SidecarControlProxy extends Proxy implements SidecarControl
{
	public SidecarControlProxy(MessageSink2 messageSink)
	{
		super(messageSink);
	}

	public void setText(int keyIndex, String text, boolean firstFlag, boolean secondFlag, boolean thirdFlag)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 1, keyIndex, text, firstFlag, secondFlag, thirdFlag));
	}

	public void setState3(int keyIndex, CallState callState, int callIndex, int callFlags)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 2, keyIndex, callState, callIndex, callFlags));
	}

	public void setIcon(int keyIndex, int priority)
	{
		// The single int argument travels as the message's value field, which the dispatcher reads
		// back for IDs 6 to 9 and 16 to 18.
		getSink().sinkMessage(new SidecarMessage(this, (short) 6, keyIndex, priority));
	}

	public void onModuleReset(int keyIndex)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 3, keyIndex));
	}

	/**
	 * Commands without arguments carry only their ID.
	 */
	public void startModule()
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 4));
	}

	public void stopModule()
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 5));
	}

	public void setContrast(int keyIndex, int alert)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 7, keyIndex, alert));
	}

	public void contrastUp(int keyIndex, int blink)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 8, keyIndex, blink));
	}

	public void contrastDown(int keyIndex, int highlight)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 9, keyIndex, highlight));
	}

	public void setBrightness(int keyIndex, int animation)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 16, keyIndex, animation));
	}

	public void brightnessUp(int keyIndex, int prog)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 17, keyIndex, prog));
	}

	public void brightnessDown(int keyIndex, int flash)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 18, keyIndex, flash));
	}

	public void enterPowerSave()
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 19));
	}

	public void exitPowerSave()
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 20));
	}

	public void setPage(int keyIndex)
	{
		getSink().sinkMessage(new SidecarMessage(this, (short) 21, keyIndex));
	}
}
