/*
 * Callbacks for call changes: state by call index, mute, hold, audio visibility and a new call id.
 */
package cip.callagent;

public interface CallChangeListener
{
	void onStateChanged(int callIndex);
	void onMuteChanged(boolean mute);
	void onHoldChanged(boolean hold);
	void onAudioChanged(boolean hidden);
	void onCallIdChanged(int newId);
}
