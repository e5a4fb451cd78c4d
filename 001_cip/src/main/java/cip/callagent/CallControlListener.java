package cip.callagent;

import app.SelectableItem;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * What the call control (SCCP or SIP) reports to the call agent: call states and call info, line
 * and caller-id changes, soft keys, dialed digits and status events. The call agent's event
 * handler implements it; the call control holds the queued proxy (CallControlProxy).
 */
public interface CallControlListener extends Listener {

	MessageFamily FAMILY = new CallAgentFamily3();

	void setActiveCall(CallFeatureListener2 listener);

	void clearActiveCall(CallFeatureListener2 listener);

	void callStateChanged(CallHandle handle, CallState state, boolean useLocalCallback, CallPriority priority);

	void updateCallInfo(CallHandle handle, CallDirection type, StringPair caller, StringPair called,
			StringPair originalCalled, StringPair lastRedirecting, CallId callId, AuthLevel security);

	void setLineState(CallHandle handle, boolean codecReceived);

	void sendLineInfo(CallHandle handle, AuthLevel level);

	void setLineCallerId(CallHandle handle, String name, String uri);

	void removeLineCallerId(CallHandle handle, String name, String uri);

	void dialOnLine(CallHandle handle, String dialString);

	void updateLineSoftkeys(CallHandle handle, SelectableItem[] softkeys);

	void updateSoftkeys(SelectableItem[] softkeys);

	void endLineCall(CallHandle handle);

	void sendLineDigit(CallHandle handle, char digit);

	void broadcastEvent(String eventName, int timeout, int keyIndex);

	void broadcastEvent(String eventName, int timeout);

	// The call screen (ModelListener.dialWithSecurity) takes the three ints as the timeout in
	// seconds, the notification zone and the priority, in that order.
	void broadcastEvent(String eventName, int lineId, int data, int timeout);

	void broadcastEvent(int eventName);

	// The names the SIP adapter (JPlatUi, Dialer, FeatureKeyHandler, SipCcAdapter) uses for these.

	default void addListener(CallFeatureListener2 listener) {
		setActiveCall(listener);
	}

	default void sendDigit(CallHandle handle, char digit) {
		sendLineDigit(handle, digit);
	}

	default void selectFeatureKeys(CallHandle handle, SelectableItem[] softkeys) {
		updateLineSoftkeys(handle, softkeys);
	}

	default void deleteLastDigit(CallHandle handle) {
		endLineCall(handle);
	}

	default void updatePlacedCallInfo(CallHandle handle, String number, String name) {
		setLineCallerId(handle, number, name);
	}

	default void setCallStatus(CallHandle handle, String text) {
		dialOnLine(handle, text);
	}

	default void setCallSelected(CallHandle handle, boolean selected) {
		setLineState(handle, selected);
	}

	default void updateCallSecurity(CallHandle handle, AuthLevel level) {
		sendLineInfo(handle, level);
	}

	default void showFlashingNotification(String text, int timeout, int actionMask, int flash) {
		broadcastEvent(text, timeout, actionMask, flash);
	}

	default void showTimedNotification(String text, int timeout, int actionMask) {
		broadcastEvent(text, timeout, actionMask);
	}

	default void showStatus(String text, int timeout, int keyIndex) {
		broadcastEvent(text, timeout, keyIndex);
	}

	default void showNotification(String text, int actionMask) {
		broadcastEvent(text, actionMask);
	}

	default void clearNotification(int actionMask) {
		broadcastEvent(actionMask);
	}

	default void updateCall(CallHandle handle, CallState state, boolean useLocalCallback, CallPriority priority) {
		callStateChanged(handle, state, useLocalCallback, priority);
	}

	default void setCallState(CallHandle handle, CallState state, boolean useLocalCallback, CallPriority priority) {
		callStateChanged(handle, state, useLocalCallback, priority);
	}

	default void updateCallStatus(CallHandle handle, String text) {
		dialOnLine(handle, text);
	}

	default void setCallDisplay(CallHandle handle, String text) {
		dialOnLine(handle, text);
	}

	// The names the SIP line manager (SipLineManager) uses for these.
	default void setStatusText(CallHandle handle, String text) {
		dialOnLine(handle, text);
	}

	default void showPrompt(String text, int timeout) {
		broadcastEvent(text, timeout);
	}

	default void showPriorityPrompt(String text, int timeout, int keyIndex) {
		broadcastEvent(text, timeout, keyIndex);
	}

	default void showTimedPrompt(String text, int timeout, int lineId, int data) {
		broadcastEvent(text, timeout, lineId, data);
	}

	default void setState(int event) {
		broadcastEvent(event);
	}

	/** The SCCP DTMF dialer's name of sendLineDigit: a digit was dialed on the call. */
	default void onDigit(CallHandle handle, char digit) {
		sendLineDigit(handle, digit);
	}
}
