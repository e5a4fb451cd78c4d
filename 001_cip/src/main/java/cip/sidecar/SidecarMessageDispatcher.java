package cip.sidecar;

import cip.system.Event;
import cip.system.MessageSink2;

public final class SidecarMessageDispatcher implements MessageSink2
{
	public SidecarMessageDispatcher(SidecarControl control)
	{
		this.control = control;
	}

	/**
	 * Replays messages from SidecarControlProxy onto the wrapped control.
	 */
	public void sinkMessage(Event event)
	{
		dispatch(control, event);
	}

	private static void dispatch(SidecarControl control, Event event)
	{
		// Events from other families are ignored, which keeps the cast below from failing.
		if (!(event.getFamily().getID() == SidecarControl.family.getID()))
		{
			return;
		}
		SidecarMessage message = (SidecarMessage) event;
		// Ids must match those set in SidecarControlProxy; unmatched ids are dropped silently.
		switch (event.getID())
		{
		case 1:
			control.setLabel(message.keyIndex, SidecarMessage.getText(message), message.firstFlag, message.secondFlag, message.thirdFlag);
			break;

		case 2:
			control.setCallInfo(message.keyIndex, message.callState, message.callIndex, message.callFlags);
			break;

		case 3:
			control.requestRefresh(message.keyIndex);
			break;

		case 4:
			control.hideAll();
			break;

		case 5:
			control.showAll();
			break;

		case 6:
			control.setPriority(message.keyIndex, message.value);
			break;

		case 7:
			control.setAlert(message.keyIndex, message.value);
			break;

		case 8:
			control.setBlink(message.keyIndex, message.value);
			break;
		case 9:
			control.setHighlight(message.keyIndex, message.value);
			break;
		case 16:
			control.setAnimation(message.keyIndex, message.value);
			break;
		case 17:
			control.setProgress(message.keyIndex, message.value);
			break;
		case 18:
			control.setFlash(message.keyIndex, message.value);
			break;
		case 19:
			control.beginUpdate();
			break;
		case 20:
			control.endUpdate();
			break;
		case 21:
			control.setFocus(message.keyIndex);
			break;
		}

	}

	private final SidecarControl control;
}
