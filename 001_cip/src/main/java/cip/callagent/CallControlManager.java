/*
 * Reports the phone's audio and line state (headset, hook switch, speaker, available lines, call
 * preservation) to call control and names the active application. The default setters are aliases
 * that forward to these methods.
 */
package cip.callagent;

public interface CallControlManager
{
	void headSetStatus(boolean active);
	
	void hookSwitchStatus(int on_hook);
	
	void speakerEnableStatus(boolean active);
	
	void availableLines(int available_count);
	
	void callPreservationActive(boolean active);

	String getActiveAppId();

	// The names the call agent's event handler (CallAgentEventHandler) tells the call control by.
	default void setHeadset(boolean active) { headSetStatus(active); }
	default void setHookSwitch(int onHook) { hookSwitchStatus(onHook); }
	default void setSpeaker(boolean active) { speakerEnableStatus(active); }
	default void setLineCount(int count) { availableLines(count); }
	/**
	 * setLineState and setLineCount both forward to availableLines, so both reach the same
	 * handler.
	 */
	default void setLineState(int count) { availableLines(count); }
}
