/*
 * Forwards call-agent user actions to native call control and the Dialer. Single keys, dial
 * strings, and tone or dial mode changes go straight to NativeCC or the Dialer singleton.
 * onModeChanged routes offhook, onhook and softkey features for a call, and uses ObservedCallList
 * to choose which call to take off hook. onItemChanged dispatches features that are not bound to a
 * call, by their exact runtime class. OFFHOOK, softkeys other than 9, and every onItemChanged
 * request are dropped while SystemManager is not ready, while ONHOOK is always passed on.
 */
package cip.sipcc;

import cip.app.Feature;
import cip.callagent.HoldReversionPriorityProperty;
import cip.callagent.CallFeature;
import cip.callagent.IndexedKey;
import cip.callagent.CallStateListener;
import cip.callagent.CallAgentCounterCall;
import cip.callagent.CallState;
import cip.callagent.CallHandle;
import cip.callagent.CallFeature2;
import cip.callagent.CallAgentItem;
import cip.callagent.CallDataItem;
import cip.callagent.DialedNumberLine;
import cip.callagent.CallFeatureListener2;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.system.SystemManager;

final class SipCcCallEventHandler implements CallFeatureListener2 {
	/**
	 * Passed to SipCcAdapter's static helpers for the dial context, property manager, softkey
	 * check, speed dial and line or message features.
	 */
	private final SipCcAdapter adapter;

	private SipCcCallEventHandler(SipCcAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Sends the key to native call control for the handle's call and line, then reports the dialed
	 * digit to JPlatUi for the same handle.
	 */
	public void onCharEntered(CallHandle handle, char feature) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug(this.getClass().getName(), " ",
					"dial():single digit case  call=" + handle + " key="
							+ feature);
		NativeCC.ccKeypress(handle.getCallId(), handle.getLineId(), feature);
		JPlatUi.dialedDigit(handle);
	}

	/**
	 * Starts a dial with no existing call, passing the adapter's dial context along with the
	 * string and listener.
	 */
	public void onNotify(String dialstr, CallStateListener listener) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug(this.getClass().getName(), " ",
					"dial(): onhook case dialstr=" + dialstr);
		Dialer.getInstance().startDial(dialstr, listener,
				SipCcAdapter.getDialContext(adapter));
	}

	/**
	 * Like onNotify, but dials on an existing call handle in the given state.
	 */
	public void onEvent(String dialstr, CallStateListener listener,
			CallHandle callhandle, CallState state) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug(this.getClass().getName(), " ",
					"dial(): onhook case dialstr=" + dialstr + " callid="
							+ callhandle.getCallId());
		Dialer.getInstance().startDialWithState(dialstr, listener, state,
				callhandle, SipCcAdapter.getDialContext(adapter));
	}

	/**
	 * onCount and the two methods below only forward their value to a Dialer setter.
	 */
	public void onCount(String dialstr, int numToDelete) {
		Dialer.getInstance().setDialString(dialstr, numToDelete);
	}

	public void onIndexChanged(int index) {
		Dialer.getInstance().setToneMode(index);
	}

	public void onClear(int index) {
		Dialer.getInstance().setDialMode(index);
	}

	/**
	 * Returns handle1 unless handle1 is null and call2 is not. Example: ring-in A with no
	 * reverting call gives A, a null ring-in with reverting B gives B, and both null gives null.
	 */
	private CallHandle selectCallForOffhook(CallHandle handle1, CallHandle call2) {
		CallHandle returnHandle = handle1;
		HoldReversionPriorityProperty holdRevertPriority = ((HoldReversionPriorityProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.revertpriority"));
		int value = holdRevertPriority.getValue();
		// a priority value of 1 prefers the second call when both exist
		if ((handle1 == null && call2 != null)
				|| (call2 != null
						&& handle1 != null && value == 1)) {
			returnHandle = call2;
		}
		return returnHandle;
	}

	// Passes a feature invoked on a call to the call control.
	public void onModeChanged(CallHandle call, CallFeature feature) {
		CallHandle offhookHandle = null;
		int cc_feature;
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug(this.getClass().getName(), " ",
					"featureInvoked():Case2  call=" + call + " featureVal="
							+ feature);
		
		// This check only logs, and processing continues with NO_HANDLE as the call.
		if (call.equals(CallHandle.NO_HANDLE)) {
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.logTrace(this.getClass().getName(), " ",
						"featureInvoked(): no specific handle");
		}
		if (feature == CallFeature.OFFHOOK) {
			offhookHandle = call;

			// If system is not in service, do not allow any offhook action
			if (!SystemManager.isReady()) {
				return;
			}

			BooleanProperty alwaysuseprimeline = ((BooleanProperty) SipCcAdapter
					.getPropertyManager(adapter)
					.getProperty(
							"device.settings.config.sipprofile.alwaysuseprimeline"));
			if (alwaysuseprimeline != null && alwaysuseprimeline.getValue()) {
				if (!(offhookHandle.getLineId() == 1 && ObservedCallList
						.isOKtoApplyOffhook(call))) {
					offhookHandle = selectCallForOffhook(
							ObservedCallList.getRingInCallonPrimeLine(),
							ObservedCallList.getRevertingCallonPrimeLine());
				}
			} else {
				if (!ObservedCallList.isOKtoApplyOffhook(call)) {
					// select the highest priority outstanding call
					offhookHandle = selectCallForOffhook(
							ObservedCallList.getRingInCall(),
							ObservedCallList.getRevertingCall());
				}
			}

			// The handle can be null here only when selectCallForOffhook returned null, because
			// call was already dereferenced above.
			if (offhookHandle == null)
				offhookHandle = new IndexedKey(1); // fall back to line 1
			NativeCC.ccOffhook(offhookHandle.getCallId(), offhookHandle
					.getLineId());
		} else if (feature == CallFeature.ONHOOK) {
			// Without a specific handle, onhook ends every active call through ObservedCallList,
			// passing false.
			if (!call.equals(CallHandle.NO_HANDLE)) {
				NativeCC.ccOnhook(call.getCallId(), call.getLineId());
			} else
				ObservedCallList.endAllActiveCalls(false);
		} else {
			// Every other feature carries its call-control code as an Integer in getData, and the
			// cast throws for any other type.
			cc_feature = ((Integer) feature.getData()).intValue();

			// If system is not in service, only feature 9 is passed on
			if (!SystemManager.isReady()
					&& cc_feature != 9) {
				return;
			}

			// Do nothing if the softkey is not allowed
			if (!SipCcAdapter.isSoftkeyAllowed(adapter, cc_feature)) {
				return;
			}

			// Without a specific handle, feature 9 goes to the active call
			if (cc_feature == 9
					&& call == CallHandle.NO_HANDLE) {
				// With no active call, nothing is sent.
				CallHandle activecall = ObservedCallList.getActiveCall();
				if (activecall != null)
					NativeCC.ccSkEvent(activecall.getCallId(), activecall
							.getLineId(), feature.toString(), cc_feature);
				return;
			}

			// Sends the feature's text and numeric code with the call's id and line.
			NativeCC.ccSkEvent(call.getCallId(), call.getLineId(), feature
					.toString(), cc_feature);
		}
	}

	// Passes a feature that is not bound to a call to the call control,
	// depending on the feature's class.
	public void onItemChanged(Feature o, int depth) {
		// Branches compare getClass exactly, so a subclass of these types matches no branch and is
		// ignored.
		CallDataItem cdi;
		int rate;
		String state;
		StringProperty speedDialNumber;
		DialedNumberLine dnl;
		CallAgentCounterCall cntr;
		CallFeature2 cf2;

		if (!SystemManager.isReady()) {
			return;
		}

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.logDebug(this.getClass().getName(), " ",
					"featureInvoked():Case3 feature=" + o + " reason=" + depth);

		if (o.getClass() == DialedNumberLine.class) {
			dnl = (DialedNumberLine) o;
			SipCcAdapter.setSpeedDialNumber(adapter, dnl.getDisplayName());
		} else if (o.getClass() == CallAgentItem.class) {
			SipCcAdapter.handleMessageFeature(adapter, o);
		} else if (o.getClass() == CallAgentCounterCall.class) {
			cntr = (CallAgentCounterCall) o;
			NativeCC.ccFeatureEvent(cntr.getCount(), 0, "ABBRDIAL", 3);
		} else if (o.getClass() == CallFeature2.class) {
			cf2 = (CallFeature2) o;
			// Priority 2 goes to the adapter's line-feature handling. Priority 1 sends softkey
			// code 10 for the held call on the line given by getCallIndex, which is also passed as
			// the line. Any other priority does nothing.
			if (cf2.getPriority() == 2) {
				SipCcAdapter.handleLineFeature(adapter, cf2);
			} else if (cf2.getPriority() == 1) {
				NativeCC.ccSkEvent(ObservedCallList.getHeldCallOnALine(
						cf2.getCallIndex()).getCallId(), cf2.getCallIndex(), cf2
						.toString(), 10);
			}
		} else if (o.getClass() == CallDataItem.class) {
			cdi = (CallDataItem) o;
			// Builds the property name from the rate: rate 2 reads
			// device.settings.config.sipprofile.sipline2.speeddialnumber.
			if (cdi.getDepth() == CallDataItem.NUMBER_1.intValue()) { // speed dial number
				speedDialNumber = null;
				rate = cdi.getRate();
				speedDialNumber = (StringProperty) SipCcAdapter
						.getPropertyManager(adapter).getProperty(
								"device.settings.config.sipprofile.sipline"
										+ rate + ".speeddialnumber");
				SipCcAdapter.setSpeedDialNumber(adapter, speedDialNumber.getValue());
			} else if (cdi.getDepth() == CallDataItem.NUMBER_2.intValue()) { // privacy
				// Any state other than STATE_ON counts as off. The rate is sent as the first
				// argument with code 2.
				state = (cdi.getState() == CallDataItem.STATE_ON.getValue()) ? "PRIVACY_ON"
						: "PRIVACY_OFF";
				NativeCC.ccFeatureEvent(cdi.getRate(), 0, state, 2);
			} else if (cdi.getDepth() == CallDataItem.NUMBER_6.intValue()) { // DND
				// Depths other than NUMBER_1, NUMBER_2 and NUMBER_6 are ignored.
				NativeCC.ccSkEvent(0, 0, "DND", 69);
			}
		}
	}

	/**
	 * Outside code must pass a SipCcAdapterAccessMarker to construct this handler.
	 */
	SipCcCallEventHandler(SipCcAdapter adapter, SipCcAdapterAccessMarker marker) {
		this(adapter);
	}
}
