/*
 * Declares the sidecar commands a control accepts; SidecarControlProxy turns each call into a
 * message, and SidecarMessageDispatcher turns messages back into calls.
 */
package cip.sidecar;

import cip.callagent.CallState;
import cip.system.Listener;
import cip.system.MessageFamily;

public interface SidecarControl extends Listener
{
	void setText(int keyIndex, String text, boolean firstFlag, boolean secondFlag, boolean thirdFlag);

	void setState3(int keyIndex, CallState callState, int callIndex, int callFlags);

	void onModuleReset(int keyIndex);

	void setIcon(int keyIndex, int priority);

	void startModule();

	void contrastDown(int keyIndex, int highlight);

	void stopModule();

	void setContrast(int keyIndex, int alert);

	void contrastUp(int keyIndex, int blink);

	void brightnessDown(int keyIndex, int flash);

	void setBrightness(int keyIndex, int animation);

	void brightnessUp(int keyIndex, int progress);

	void enterPowerSave();

	void exitPowerSave();

	void setPage(int keyIndex);

	/**
	 * Shared family whose ID the dispatcher compares against incoming events, so only sidecar
	 * messages reach a control.
	 */
	static final MessageFamily family = new SidecarMessageFamily();
}
