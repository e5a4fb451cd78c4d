/*
 * Declares the commands the call control sends to the call agent, each as an abstract send method,
 * and adds default methods under the names the various callers use. Every default passes its
 * arguments unchanged to one send method, except setContactField, which first turns a contact
 * field into a forward mode. Implementations therefore supply only the send methods. Since several
 * aliases reach the same send method, the receiver cannot tell which name a caller used.
 */
package cip.callagent;

import app.StateId;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * The call control's commands to the call agent: registration of the call control, start and
 * stop, reset requests, the device configuration, line and feature keys, call forward, message
 * waiting, line registration state and protocol. The call agent's event handler implements it;
 * the call control holds the queued proxy (CallAgentSender).
 */
public interface CallAgentControl extends Listener {

	/**
	 * A single family instance, created when the interface is initialised, that queued messages of
	 * this interface are tagged with.
	 */
	MessageFamily messageFamily = new DeviceProxyFactory();

	void sendAddItem(CallControlManager listener);

	void sendRemoveItem(CallControlManager listener);

	void sendStart();

	void sendStatus(int msecsSinceUpdate, int activeConnections);

	void sendStop();

	void sendRequest(ResetReason reason);

	void sendConfig(int numSpeedDials, int numProgrammableLineKeys, String model, String phoneUdi,
			String swVersion, boolean sipPhone, boolean mlppSupport, boolean callerIdPresentation,
			boolean videoOnly, boolean displayButtonPressed, int physLineCount);

	void sendLabel(int lampState, int buttonId, String line, String label);

	void sendBulkUpdate(int buttonId, int defaultLamp, String label, int occupiedState, int occupancyCount,
			StateId callResult, int activeItem, int holdItem, int offHookState);

	void sendSlotUpdate(int buttonId, int lampState, int occupancyState, StateId callState);

	void sendNamedUpdate(int buttonId, int lampState, String line, String label);

	void sendAssignment(int buttonId, CallForwardMode type, String target);

	void sendCount(int count, int countMode);

	void sendEnabled(boolean enabled);

	void sendLevel(int level, boolean delta);

	void sendIndex(int value);

	void sendText(String value1, String value2);

	void sendVisible(boolean visible);

	void sendActive(boolean active);

	void sendMuted(boolean muted);

	// The names the SIP line manager, the SIP adapter and the SCCP call control use for these.

	default void addLineKey(int line, int lineRef, String display, String dn, String label, boolean a, boolean b,
			boolean c, boolean d, boolean e, int type) {
		// Arguments pass by position: line and lineRef fill numSpeedDials and
		// numProgrammableLineKeys, the three strings fill model, phoneUdi and swVersion, the five
		// booleans fill sipPhone through displayButtonPressed in order, and type fills
		// physLineCount; updateCallerId maps the same way.
		sendConfig(line, lineRef, display, dn, label, a, b, c, d, e, type);
	}

	default void addFeatureKey(int buttonId, int defaultLamp, String label, int occupiedState, int occupancyCount,
			StateId callResult, int activeItem, int holdItem, int offHookState) {
		// addFeatureKey, updateLineStatus and updateFeature all end in sendBulkUpdate with
		// identical argument order.
		sendBulkUpdate(buttonId, defaultLamp, label, occupiedState, occupancyCount, callResult, activeItem, holdItem, offHookState);
	}

	default void updateLineStatus(int buttonId, int defaultLamp, String label, int occupiedState, int occupancyCount,
			StateId callResult, int activeItem, int holdItem, int offHookState) {
		sendBulkUpdate(buttonId, defaultLamp, label, occupiedState, occupancyCount, callResult, activeItem, holdItem, offHookState);
	}

	default void addBlfKey(int lampState, int buttonId, String line, String label) {
		// Keeps lampState first, matching sendLabel, whereas addServiceUriKey and sendNamedUpdate
		// take buttonId first.
		sendLabel(lampState, buttonId, line, label);
	}

	default void addServiceUriKey(int buttonId, int lampState, String line, String label) {
		sendNamedUpdate(buttonId, lampState, line, label);
	}

	default void setForwardStatus(int buttonId, CallForwardMode type, String target) {
		sendAssignment(buttonId, type, target);
	}

	/**
	 * setMwiLamp and changeMwiLamp both end in sendCount unchanged.
	 */
	default void setMwiLamp(int count, int countMode) {
		sendCount(count, countMode);
	}

	/** JPlatUi's name: the message waiting lamp (line 0 = the handset lamp) in the given style. */
	default void changeMwiLamp(int count, int countMode) {
		sendCount(count, countMode);
	}

	default void setLineRegistered(int level, boolean delta) {
		sendLevel(level, delta);
	}

	default void clearKeys() {
		// clearKeys and stop are the same command: both send sendStop.
		sendStop();
	}

	default void stop() {
		sendStop();
	}

	default void initialize(int msecsSinceUpdate, int activeConnections) {
		// initialize and setLimit both end in sendStatus with the same two values.
		sendStatus(msecsSinceUpdate, activeConnections);
	}

	default void setLimit(int msecsSinceUpdate, int activeConnections) {
		sendStatus(msecsSinceUpdate, activeConnections);
	}

	default void handleSocketEvent(ResetReason reason) {
		sendRequest(reason);
	}

	default void requestReset(ResetReason reason) {
		sendRequest(reason);
	}

	default void setAbbrDialEnabled(boolean visible) {
		sendVisible(visible);
	}

	default void setCallHandler(CallControlManager listener) {
		// setCallHandler and addListener both register the listener through sendAddItem.
		sendAddItem(listener);
	}

	default void addListener(CallControlManager listener) {
		sendAddItem(listener);
	}

	default void setProtocol(String protocol, String version) {
		sendText(protocol, version);
	}

	default void register(String protocol, String version) {
		sendText(protocol, version);
	}

	default void setEnabled(boolean enabled) {
		sendEnabled(enabled);
	}

	/**
	 * The flag is forwarded as the muted value of sendMuted.
	 */
	default void setAutoRegister(boolean muted) {
		sendMuted(muted);
	}

	// The names the SCCP call manager handler (CcEventHandler) uses for these.

	default void updateCallerId(int line, int lineRef, String display, String dn, String label, boolean a, boolean b,
			boolean c, boolean d, boolean e, int type) {
		sendConfig(line, lineRef, display, dn, label, a, b, c, d, e, type);
	}

	default void updateFeature(int buttonId, int defaultLamp, String label, int occupiedState, int occupancyCount,
			StateId callResult, int activeItem, int holdItem, int offHookState) {
		sendBulkUpdate(buttonId, defaultLamp, label, occupiedState, occupancyCount, callResult, activeItem, holdItem, offHookState);
	}

	default void updateCallerName(int lampState, int buttonId, String line, String label) {
		sendLabel(lampState, buttonId, line, label);
	}

	default void updateLineLabel(int buttonId, int lampState, String line, String label) {
		sendNamedUpdate(buttonId, lampState, line, label);
	}

	default void updateButtonKind(int buttonId, int lampState, int occupancyState, StateId callState) {
		sendSlotUpdate(buttonId, lampState, occupancyState, callState);
	}

	/**
	 * The call manager's forward status of a line (CcEventHandler.sendContactInfo): ContactField
	 * FIRST_NAME, LAST_NAME and MOBILE are its forward-all, forward-busy and forward-no-answer numbers.
	 */
	default void setContactField(int line, StateId field, String value) {
		// Only FIRST_NAME and LAST_NAME are tested; any other field, MOBILE or not, becomes
		// NO_ANSWER, so for example LAST_NAME with "1234" sends BUSY with "1234".
		sendAssignment(line, field == ContactField.FIRST_NAME ? CallForwardMode.ALL
				: field == ContactField.LAST_NAME ? CallForwardMode.BUSY : CallForwardMode.NO_ANSWER, value);
	}
}
