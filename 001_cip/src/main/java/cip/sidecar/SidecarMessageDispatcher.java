/*
 * Receives events as a message sink and replays sidecar messages as calls on the wrapped
 * SidecarControl, completing the path that starts in SidecarControlProxy. Events of any other
 * family are dropped, the event ID selects the control method, and IDs with no case, such as 10 to
 * 15, are ignored without notice.
 */
package cip.sidecar;

import cip.system.Event;
import cip.system.MessageSink2;

public final class SidecarMessageDispatcher implements MessageSink2
{
	public SidecarMessageDispatcher(SidecarControl control)
	{
		this.control = control;
	}

	public void sinkMessage(Event event)
	{
		dispatch(control, event);
	}

	private static void dispatch(SidecarControl control, Event event)
	{
		// The family check guards the cast below, so events from other families are never treated
		// as a SidecarMessage.
		if (!(event.getFamily().getID() == SidecarControl.family.getID()))
		{
			return;
		}
		SidecarMessage message = (SidecarMessage) event;
		switch (event.getID())
		{
		case 1:
			// Text is read through SidecarMessage's static accessor rather than a field.
			control.setText(message.keyIndex, SidecarMessage.getText(message), message.firstFlag, message.secondFlag, message.thirdFlag);
			break;

		case 2:
			control.setState3(message.keyIndex, message.callState, message.callIndex, message.callFlags);
			break;

		case 3:
			control.onModuleReset(message.keyIndex);
			break;

		case 4:
			control.startModule();
			break;

		case 5:
			control.stopModule();
			break;

		case 6:
			control.setIcon(message.keyIndex, message.value);
			break;

		case 7:
			control.setContrast(message.keyIndex, message.value);
			break;

		case 8:
			control.contrastUp(message.keyIndex, message.value);
			break;
		case 9:
			control.contrastDown(message.keyIndex, message.value);
			break;
		case 16:
			control.setBrightness(message.keyIndex, message.value);
			break;
		case 17:
			control.brightnessUp(message.keyIndex, message.value);
			break;
		case 18:
			control.brightnessDown(message.keyIndex, message.value);
			break;
		case 19:
			control.enterPowerSave();
			break;
		case 20:
			control.exitPowerSave();
			break;
		case 21:
			control.setPage(message.keyIndex);
			break;
		}

	}

	private final SidecarControl control;
}
