package cip.callagent;

/**
 * Receives headset, hook switch, speaker, line count and call preservation status.
 */
public interface CallControlManager
{
	void headSetStatus(boolean active);
	
	void hookSwitchStatus(int on_hook);
	
	void speakerEnableStatus(boolean active);
	
	void availableLines(int available_count);
	
	void callPreservationActive(boolean active);
}
