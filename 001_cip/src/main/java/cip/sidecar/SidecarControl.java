package cip.sidecar;

import cip.callagent.CallState;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Key display commands. The proxy turns each call into a message of this family, and the
 * dispatcher turns it back into a call.
 */
public interface SidecarControl extends Listener
{
	void setLabel(int keyIndex, String text, boolean firstFlag, boolean secondFlag, boolean thirdFlag);

	void setCallInfo(int keyIndex, CallState callState, int callIndex, int callFlags);

	void requestRefresh(int keyIndex);

	void setPriority(int keyIndex, int priority);

	void hideAll();

	void setHighlight(int keyIndex, int highlight);

	void showAll();

	void setAlert(int keyIndex, int alert);

	void setBlink(int keyIndex, int blink);

	void setFlash(int keyIndex, int flash);

	void setAnimation(int keyIndex, int animation);

	void setProgress(int keyIndex, int progress);

	void beginUpdate();

	void endUpdate();

	void setFocus(int keyIndex);

	/**
	 * Shared by proxy and dispatcher; the dispatcher drops any event whose family id differs from
	 * this one.
	 */
	static final MessageFamily family = new SidecarMessageFamily();
}
