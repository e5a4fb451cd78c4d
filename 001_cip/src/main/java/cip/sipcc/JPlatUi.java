/*
 * Receives call, line, registration, media and device events as plain ints, Strings and byte
 * arrays through static methods, and turns them into typed calls on the listeners and media
 * services stored in its static fields. init must run first to fetch the media manager,
 * user-input, ringer and streaming interfaces from SystemManager, and addListener must then store
 * the listeners, because the callbacks use those fields without checking them. Per-call events
 * look up an ObservedCall by call id in the shared ObservedCallList: records are created by
 * uiNewCall or, for inbound and forwarded calls, by uiCallInfo, updated by uiCallState and related
 * methods, and disposed when uiCallState receives state value 1. Name and number text arrives as
 * bytes that mix UTF-8 with phrase escape codes and is expanded by bytesToPhraseString. The media
 * methods map numeric codes to MixingMode, MixingParty, ToneType and ToneDirection and report 0
 * for success or -1 for failure.
 */
package cip.sipcc;

import cip.app.KeyEvent;
import cip.callagent.AuthLevel;
import cip.callagent.CallAgentControl;
import cip.callagent.CallControlListener;
import cip.callagent.CallHandle;
import cip.callagent.CallId;
import cip.callagent.CallDirection;
import cip.callagent.MessageProperty;
import cip.callagent.ResetReason;
import cip.callagent.RingControlIF;
import cip.callagent.StringPair;
import cip.cfg.ConfigLimits;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.mmgr.NativeStreamingStatProperty;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.push.UriRegistry;
import cip.setg.StatusProperty;
import cip.snf.SubscriptionClient;
import cip.system.InterfaceProvider;
import cip.system.SystemException;
import cip.system.SystemManager;

import java.io.UnsupportedEncodingException;

/**
 * Every member is static and the constructor is private, so the fields below form one shared state
 * for every caller of these callbacks.
 */
public class JPlatUi {
	/**
	 * Receives per-call display updates such as call info, status text, selection, security and
	 * notifications; set only by addListener.
	 */
	static private CallControlListener			ccListener;
	/**
	 * Receives MWI lamp changes and reset requests; set only by addListener.
	 */
	private static CallAgentControl				mgmtListener;
	/**
	 * Receives line, registration, configuration and device-wide events; many ui* and platform*
	 * methods do nothing but forward to it.
	 */
	private static CallControlEvents			ccMgmt;
	/**
	 * Builds and selects feature key sets for a call handle; used by the uiSelectFeatureKeySet
	 * overloads and uiCallInPreservation.
	 */
	private static FeatureKeyHandler			skHandler;
	private static SubscriptionHandler			subscriptionHandler;
	private static final String					moduleName			= "JPlatUi";
	/**
	 * Call records keyed by call id; nearly every per-call method starts with a lookup here and
	 * returns when nothing is found.
	 */
	private static ObservedCallList				obsCallList;
	/**
	 * Service provider and interface pairs resolved once by init; the interface fields stay null
	 * until init has run.
	 */
	private static InterfaceProvider			mediaManagerService	= null;
	private static IMediaManager				mediaManager		= null;
	private static InterfaceProvider			mmUserImputService	= null;
	private static IMediaManagerUserInput		mmUserInput			= null;
	/**
	 * Ring control used by mediaRingStart and mediaRingStop, both of which return -1 while it is
	 * null.
	 */
	private static RingControlIF				ringerApi			= null;
	private static InterfaceProvider			streamingService	= null;
	/**
	 * Carries channel open and close, tone and media-state requests; mediaRxOpen, mediaRxStart and
	 * mediaRxClose return -1 when it is null.
	 */
	private static IMediaManagerStreaming		mmStreaming			= null;
	/**
	 * Created by init and used only by uiXsiReq.
	 */
	private static PushSender					pushHandler			= null;
	/**
	 * In bytesToPhraseString this byte means the next byte is a phrase index to which 100 is added
	 * before lookup.
	 */
	private final static int					CM_DICTIONARY_ESCAPE_TAG	= 0x80;
	/**
	 * In bytesToPhraseString this byte means the next byte is used directly as the phrase index.
	 */
	private final static int					NEW_CM_DICTIONARY_ESCAPE_TAG	= 0x1e;

	private JPlatUi() {
	}

	/**
	 * Each interface is fetched in two steps, getService then getInterface on the returned
	 * provider, and the PushSender is created last.
	 */
	public static void init() {
		mediaManagerService = SystemManager.getService(IMediaManager.class);
		mediaManager = (IMediaManager) mediaManagerService.getInterface(IMediaManager.class);
		mmUserImputService = SystemManager.getService(IMediaManagerUserInput.class);
		mmUserInput = (IMediaManagerUserInput) mmUserImputService.getInterface(IMediaManagerUserInput.class);
		ringerApi = (RingControlIF) SystemManager.getService(RingControlIF.class).getInterface(RingControlIF.class);
		streamingService =  SystemManager.getService(IMediaManagerStreaming.class);
		mmStreaming = (IMediaManagerStreaming) streamingService.getInterface(IMediaManagerStreaming.class);
		pushHandler = new PushSender();
	}

	/**
	 * Replaces all six collaborators at once; none of the callbacks tests these fields for null,
	 * so this must run before any event is delivered.
	 */
	public static void addListener(CallControlListener ccListener, CallAgentControl mgmtListener,
							FeatureKeyHandler skHandler,
							CallControlEvents ccMgmt,
							ObservedCallList obsCallList,
							SubscriptionHandler subscriptionHandler) {

		JPlatUi.ccListener = ccListener;
		JPlatUi.skHandler = skHandler;
		JPlatUi.mgmtListener = mgmtListener;
		JPlatUi.ccMgmt = ccMgmt;
		JPlatUi.obsCallList = obsCallList;
		JPlatUi.subscriptionHandler = subscriptionHandler;
	}

	/**
	 * Marks the call as dialing on its first digit; a digit for an unknown handle is logged and
	 * ignored.
	 */
	public static void dialedDigit(CallHandle callHandle) {
		ObservedCall call = obsCallList.get(callHandle);
		if (call == null) {
			SipCcLogger.logSink.info(moduleName, " ",
					"dialedDigits(): no call with id=" + callHandle.getCallId());
			return;
		}
		// Only the first digit changes anything, because later digits find the dialing flag
		// already set.
		if (call.isDialing() == false) {
			call.setDialing(true);
			// The line id lands in uiCallState's second parameter, which is only logged, and 12
			// lands in the third, which is what updateState receives.
			if (call.getState().equals(StateHandler.OFFHOOK)) {
				uiCallState(callHandle.getCallId(), callHandle.getLineId(), 12,
						call.isPrivate());
			}
		}
	}

	/**
	 * Updating a label or speed dial also marks the line as registered, so callers need no
	 * separate uiLineRegState call.
	 */
	static void uiUpdateLabelNSpeeddial(int lineSelect, int fk_event, String label,
			String number) {
		ccMgmt.updateLabelAndSpeeddial(lineSelect, fk_event, label, number);
		ccMgmt.setLineRegState(lineSelect, true);
	}

	static void uiLineRegState(int lineId, boolean onR) {
		ccMgmt.setLineRegState(lineId, onR);
	}

	static void uiRegAllFailed() {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiRegAllFailed(): called..");
		}
		ccMgmt.regAllFailed();
	}

	static void uiSipCfgDone() {
		ccMgmt.sipConfigDone();
	}

	static void uiSetCcmConnStatus(String concatServer, int status) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ",
					"uiSetCcmConnStatus(): ccmAddr=" + concatServer + " status=" + status);
		}

		ccMgmt.setCcmConnStatus(concatServer, status);

	}

	/**
	 * The lineId argument does not take part; only the call id selects the record.
	 */
	static void uiSelectFeatureKeySet(int callId, int lineId, String featureKeySet,
			int featureKeyStates[], int featureKeyEvents) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ",
					"uiSelectFeatureKeySet:setname=" + featureKeySet + " callid=" + callId);

		}

		ObservedCall call;
		// The fixed count 2 goes to buildFeatureKeysetState together with the states and events,
		// and the int it returns becomes the button subset passed to selectFeatureKeySet.
		final int NUM_FEATUREKEYS = 2;
		int buttonContainer;

		call = obsCallList.get(callId);
		// An unknown call id is dropped without a log line.
		if (call == null) {
			return;
		}

		buttonContainer = skHandler.buildFeatureKeysetState(NUM_FEATUREKEYS, featureKeySet,
				featureKeyStates, featureKeyEvents);
		skHandler.selectFeatureKeySet(call.getHandle(), featureKeySet, buttonContainer);

	}

	/**
	 * Same as the overload above, except that the caller supplies the button subset directly; the
	 * callers in this class pass -1.
	 */
	static void uiSelectFeatureKeySet(int callId, int lineId, String featureKeySet,
			int buttonSubset) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ",
					"uiSelectFeatureKeySet:setname=" + featureKeySet + " callid=" + callId);
		}

		ObservedCall call;

		
		call = obsCallList.get(callId);
		if (call == null) {
			return;
		}

		skHandler.selectFeatureKeySet(call.getHandle(), featureKeySet, buttonSubset);

	}

	/**
	 * Switches the dialing key set between the variants with and without backspace, but only while
	 * the call is in the DIALING state.
	 */
	static void uiControlFeaturekeyBksp(int instanceNumber, int lineNumber, boolean control)
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ",
				"uiControlFeaturekeyBksp(): enable=" + control);
		}

		final ObservedCall call = obsCallList.get(instanceNumber);
		// The null test comes first so the state is read only for a known call; in any other state
		// the request is ignored.
		if(call != null && call.getState().equals(StateHandler.DIALING)){
			if (control) {
				uiSelectFeatureKeySet(instanceNumber, lineNumber,
					"DIALING", -1);
			} else {
				uiSelectFeatureKeySet(instanceNumber, lineNumber,
					"DIALINGNOBKSP", -1);
			}
		}
	}

	/**
	 * Forwards the request to delete a digit to the call-control listener using the call's handle;
	 * an unknown call id is ignored.
	 */
	static void uiDeleteLastDigit(int callId, int lineId) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ",
					"uiDeleteLastDigit(): call=" + callId + " line=" + lineId);
		}

		ObservedCall call;
		call = obsCallList.get(callId);
		if (call == null) {
			return;
		}

		ccListener.deleteLastDigit(call.getHandle());
	}

	/**
	 * Creates or refreshes the call record and then applies the initial state.
	 */
	static void uiNewCall(int call_id, int line_id, int call_state, int call_attr,
							int call_global_id) {
		CallDirection callType = null;
		ObservedCall call = null;

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiNewCcall():call=" + call_id + " line="
					+ line_id + " attr=" + call_attr + " instid=" + call_global_id);
		}
		// Ids of zero or below are rejected before any lookup.
		if (line_id <= 0 || call_id <= 0) {
			return;
		}

		// Only states 3, 0 and 13 may start a call record; any other value is logged and nothing
		// is created.
		if ((call_state != 3
				&& call_state != 0
				&& call_state != 13)) {
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
				SipCcLogger.logSink.info(
						moduleName,
						" ",
						"uiNewCall(): not a valid call type, state="
								+ call_state);
			}
			return;
		}

		/* create the observed call record */
		call = obsCallList.get(call_id);
		if (call == null) {

			// States 0 and 13 mark a call placed from this side; state 3 leaves the direction
			// UNKNOWN, which uiCallInfo or uiUpdateCallInfo may fill in later.
			if ((call_state == 0 || call_state == 13)) {
				callType = CallDirection.OUTBOUND;
			} else {
				callType = CallDirection.UNKNOWN;
			}

			// A global id of 0 is stored as CallId.NULL_ID instead of CallId.of(0); every method
			// here that takes a global id follows the same rule.
			if (call_global_id == 0) {
				call = new ObservedCall(line_id, call_id, callType, call_attr,
										CallId.NULL_ID);	
			} else {
				call = new ObservedCall(line_id, call_id, callType, call_attr,
										CallId.of(call_global_id));
			}
			obsCallList.put(call_id, call);
		} else {
			// For an existing record only the global id is refreshed; direction and attributes
			// stay as they were when the record was created.
			if (call_global_id == 0) {
				call.setGlobalId(CallId.NULL_ID);
			} else {
				call.setGlobalId(CallId.of(call_global_id));
			}
		}

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiNewCall():call on line=" + call.getLineId()
					+ "call=" + call.getCallId() + "type=" + call.getCallType());

		}
		// The state is applied to both new and existing records, so a repeated uiNewCall also
		// moves the call to the given state.
		call.updateState(call_state);
	}

	/**
	 * The third parameter carries the new state passed to updateState; the second is only logged.
	 */
	static void uiCallState(int call_id, int state, int cause, boolean isPrivate) {
		ObservedCall call;

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiCallState(): call=" + call_id + " line="
					+ state + " state=" + cause + " private=" + isPrivate);
		}
		call = obsCallList.get(call_id);
		if (call == null) {
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
				SipCcLogger.logSink.info(moduleName, " ", "uiCallState():invalid call_id=" + call_id);
			}
			return;
		}

		// When an inbound call reaches state 0 or 13 it leaves the ring-in list, before its state
		// changes.
		if ((cause == 0 || cause == 13)
				&& call.getCallType().equals(CallDirection.INBOUND)) {
			obsCallList.removeFromRingInList(call);
		}

		// Privacy is stored before the state update so that the update already sees the new value.
		call.setPrivacy(isPrivate);

		call.updateState(cause);

		// State 1 removes the record; once the list reports idle the management side is told, so
		// the flag goes up only when the last call is gone.
		if (cause == 1) {
			obsCallList.dispose(call);
			if (obsCallList.isIdle()) {
				ccMgmt.setIdle(true);
			}
		}
	}

	/**
	 * Sets the attributes and then calls refreshState so the current state is shown again with
	 * them; only the call id selects the record.
	 */
	static void uiSetCallAttr(int call_id, int state, int call_attr) {
		ObservedCall call;

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiSetCallAttr(): call=" + call_id + " line="
					+ state + " callAttr=" + call_attr);
		}
		call = obsCallList.get(call_id);

		if (call == null) {
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
				SipCcLogger.logSink.info(moduleName, " ", "uiSetCallAttr():invalid callId=" + call_id);
			}
			return;
		}
		
		call.setCallAttr(call_attr);
		call.refreshState();

	}
	/**
	 * Maps 1, 2 and 3 to UNAUTHENTICATED, AUTHENTICATED and ENCRYPTED; 0, negatives and any other
	 * value become UNKNOWN.
	 */
	static AuthLevel mapCallSecurity(int instances_securityLevel) {
		AuthLevel secLevel;
		switch (instances_securityLevel) {
		case 2:
			secLevel = AuthLevel.AUTHENTICATED;
			break;
		case 3:
			secLevel = AuthLevel.ENCRYPTED;
			break;
		case 1:

			secLevel = AuthLevel.UNAUTHENTICATED;
			break;
		default:
			/* Unknown security status */
			secLevel = AuthLevel.UNKNOWN;
			break;
		}
		return secLevel;
	}
	 
	/**
	 * Decodes each of the eight byte arrays into text and hands them to updateCallInfo as four
	 * name and number pairs, creating the record first when no uiNewCall preceded this call.
	 */
	static void uiCallInfo(int call_id, int line_id, int call_type,
							byte[] clng_name, byte[] clng_number,
							byte[] called_name, byte[] called_number,
							byte[] orig_called_name,
							byte[] orig_called_number,
							byte[] last_redirecting_name,
							byte[] last_redirecting_number,
							int call_instance_id, int callSecurity) {
		String clngName = null, clngNumber = null;
		String calledName = null, calledNumber = null;
		String origCalledName = null, origCalledNumber = null;
		String lastRedirectingName = null, lastRedirectingNumber = null;
		CallDirection callType;
		ObservedCall call;
		
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiCallInfo():call=" + call_id + " line="
					+ line_id + "calltype=" + call_type + " instanceId=" + call_instance_id
					+ " callSecurity=" + callSecurity);
		}
		// Ids of zero or below end the call before any lookup or decoding.
		if (line_id <= 0 || call_id <= 0) {
			return;
		}

		call = obsCallList.get(call_id);
		// Without a record, this call must describe an inbound or forwarded call: call_type 3
		// gives FORWARD, 1 gives INBOUND, and any other value is logged as an error with nothing
		// created.
		if (call == null) {
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
				SipCcLogger.logSink.debug(moduleName, " ",
						"uiCallInfo(): called before uiNewCall. must be incoming..");
			}
			if (call_type == 3) {
				callType = CallDirection.FORWARD;
			} else if (call_type == 1) {
				callType = CallDirection.INBOUND;
			} else {
				SipCcLogger.logSink
						.error(moduleName, " ", "uiCallInfo(): can not auto create outbound without uiNewCall() first");
				return;
			}
			// Auto-created records start with attribute 0 and, as in uiNewCall, a zero instance id
			// becomes CallId.NULL_ID.
			if (call_instance_id == 0) {
				call = new ObservedCall(line_id, call_id, callType, 0, CallId.NULL_ID);
			} else {
				call = new ObservedCall(line_id, call_id, callType, 0,
										CallId.of(call_instance_id));
			}
			obsCallList.put(call_id, call);
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
				SipCcLogger.logSink.info(moduleName, " ",
						"uiCallInfo():call created on line=" + call.getLineId() + " call="
								+ call.getCallId() + " calltype=" + callType.toString());

			}
			// A new record is put into state 3, the same state uiNewCall accepts for a call of
			// unknown direction.
			call.updateState(3);
		} else {
			// An existing record takes its direction from call_type through updateCallType and has
			// its global id replaced.
			call.updateCallType(call_type);
			if (call_instance_id == 0) {
				call.setGlobalId(CallId.NULL_ID);
			} else {
				call.setGlobalId(CallId.of(call_instance_id));
			}
		}

		// Each array's length is read without a null test, so all eight must be non-null; an empty
		// array becomes an empty string without decoding.
		if (clng_name.length == 0) {
			clngName = "";
		} else {
			clngName = bytesToPhraseString(clng_name);
		}

		if (clng_number.length == 0) {
			clngNumber = "";
		} else {
			clngNumber = bytesToPhraseString(clng_number);
		}

        if (called_name.length == 0) {
            calledName = "";
        } else {
        	calledName = bytesToPhraseString(called_name);
        }

        if (called_number.length == 0) {
            calledNumber = "";
        } else {
        	calledNumber = bytesToPhraseString(called_number);
        }

        if (orig_called_name.length == 0)
        {
            origCalledName = "";
        } else
        {
            origCalledName = bytesToPhraseString(orig_called_name) ;
        }

        if (orig_called_number.length == 0)
        {
            origCalledNumber = "";
        } else
        {
            origCalledNumber = bytesToPhraseString(orig_called_number) ;
        }

        if (last_redirecting_name.length == 0)
        {
            lastRedirectingName = "";
        } else
        {
            lastRedirectingName = bytesToPhraseString(last_redirecting_name) ;
        }

		if (last_redirecting_number.length == 0) {
			lastRedirectingNumber = "";
		} else {
			lastRedirectingNumber = bytesToPhraseString(last_redirecting_number);
		}

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink
					.info(moduleName, " ",
						"uiCallInfo():clng_name=" + clngName
							+ " clng_number=" + clngNumber
							+ " called_name=" + calledName
							+ " called_number=" + calledNumber
							+ " orig_called_name=" + origCalledName
							+ " orig_called_number=" + origCalledNumber
							+ " last_redirecting_name=" + lastRedirectingName
							+ " last_redirecting_number=" + lastRedirectingNumber);
		}

		// The direction passed on is the record's own, which may come from uiNewCall, the
		// auto-creation above or updateCallType.
		AuthLevel secLevel = mapCallSecurity(callSecurity);
		ccListener.updateCallInfo(call.getHandle(),
				call.getCallType(),
				new StringPair(clngName, clngNumber),
				new StringPair(calledName, calledNumber),
				new StringPair(origCalledName, origCalledNumber),
				new StringPair(lastRedirectingName, lastRedirectingNumber),
				call.getGlobalId(), secLevel);
	}

	/**
	 * Updates direction, global id and the two parties of an existing call; unlike uiCallInfo it
	 * never creates a record.
	 */
	static void uiUpdateCallInfo(
			int call_id,
			int line_id,
			boolean isInbound,
			byte[] orig_name,
			byte[] orig_number,
			byte[] termn_name,
			byte[] termn_number,
			int call_instance_id, int callSecurity) {
		String origName = null, origNumber = null;
		String termnName = null, termnNumber = null;
		CallDirection callType;
		ObservedCall call;

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiUpdateCallInfo(): call=" + call_id + " line="
					+ line_id + " inbound=" + isInbound + " instanceId=" + call_instance_id
					+ " callSecurity=" + callSecurity);
		}
		// All four arrays are tested for null here, before the id checks, because their lengths
		// are read below.
		if (orig_name == null || orig_number == null || termn_name == null
				|| termn_number == null) {
			SipCcLogger.logSink.error(moduleName, " ",
					"uiUpdateCallInfo():Invalid input: null strings passed");
			return;
		}

		if (line_id <= 0 || call_id <= 0) {
			return;
		}
		call = obsCallList.get(call_id);
		if (call == null) {
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
				SipCcLogger.logSink.info(moduleName, " ",
						"uiUpdateCallInfo(): no observed call with given line and call");
			}
			return;
		}

		// The boolean overwrites whatever direction the record had, including UNKNOWN or FORWARD.
		if (isInbound) {
			callType = CallDirection.INBOUND;
		} else {
			callType = CallDirection.OUTBOUND;
		}
		call.setCallType(callType);
		if (call_instance_id == 0) {
			call.setGlobalId(CallId.NULL_ID);
		} else {
			call.setGlobalId(CallId.of(call_instance_id));
		}

		if (orig_name.length == 0) {
			origName = "";
		} else {
			origName = bytesToPhraseString(orig_name);
		}

		if (orig_number.length == 0) {
			origNumber = "";
		} else {
			origNumber = bytesToPhraseString(orig_number);
		}

		if (termn_name.length == 0) {
			termnName = "";
		} else {
			termnName = bytesToPhraseString(termn_name);
		}

		if (termn_number.length == 0) {
			termnNumber = "";
		} else {
			termnNumber = bytesToPhraseString(termn_number);
		}

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink
					.info(moduleName,
							" ",
							"uiUpdateCallInfo():clngName="
									+ origName
									+ " clngNumber="
									+ origNumber
									+ " calledName="
									+ termnName
									+ " calledNumber="
									+ termnNumber);
		}

		AuthLevel secLevel = mapCallSecurity(callSecurity);
		// The originating and terminating pairs fill both the calling and called slots and the
		// original-called and last-redirecting slots, so the listener sees the same two parties in
		// both.
		ccListener.updateCallInfo(call.getHandle(),
				callType,
				new StringPair(origName, origNumber),
				new StringPair(termnName, termnNumber),
				new StringPair(origName, origNumber),
				new StringPair(termnName, termnNumber),
				call.getGlobalId(), secLevel);
	}

	/**
	 * Decodes the called name and number of an existing call and passes them to
	 * updatePlacedCallInfo.
	 */
	static void uiUpdatePlacedCall(int call_id, int line_id, byte[] calledName,
			byte[] calledNumber) {
		String sDispName = null, sDispNumber = null;

		ObservedCall call;

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "Entering uiUpdatePlacedCall()...");
		}
		if (line_id <= 0 || call_id <= 0) {
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
				SipCcLogger.logSink.debug(moduleName, " ", "Exiting uiUpdatePlacedCall(): invalid params lineId="
						+ line_id + " callId=" + call_id);
			}
			return;
		}
		call = obsCallList.get(call_id);
		if (call == null) {
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
				SipCcLogger.logSink.info(moduleName, " ", "Exiting uiUpdatePlacedCall(): no observed call with given line and call");
			}
			return;
		}
		// The arrays must be non-null because their lengths are read directly; an empty array
		// gives an empty string.
		if (calledName.length == 0) {
			sDispName = "";
		} else {
			sDispName = bytesToPhraseString(calledName);
		}

		if (calledNumber.length == 0) {
			sDispNumber = "";
		} else {
			sDispNumber = bytesToPhraseString(calledNumber);
		}

		// Note the argument order: the number comes before the name here.
		ccListener.updatePlacedCallInfo(call.getHandle(), sDispNumber, sDispName);

		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
			SipCcLogger.logSink.debug(moduleName, " ", "Exiting uiUpdatePlacedCall(): after invoking updatePlacedCallInfo()");
		}
	}

	/* Used for the string Phrase IDs */
	private static String bytesToPhraseString(byte[] bytes) {
		// Walks the bytes once and builds the result from two kinds of pieces: raw text bytes
		// gathered in a 128-byte buffer and decoded as UTF-8, and phrases looked up by index in
		// LocalizedStrings. Example: 0x41 0x1E 0x07 0x42 gives "A", then phrase 7, then "B".
		StringBuffer sb = new StringBuffer(20);
		// The text buffer resets after each flush, so the 128-byte limit applies to each run of
		// text between phrases, not to the whole result.
		byte[] buffer = new byte[128];
		int cur = 0;
		int fill = 0;
		int phraseIndex;
		int pathLen = bytes.length;
		phraseIndex = 0;
		int c;
		for (cur = 0; cur < pathLen; cur++) {
			// Turns the signed byte into 0 to 255 so that the comparisons below work on its
			// unsigned value, for example -128 becomes 128 (0x80).
			c = (bytes[cur] < 0) ? (256 + bytes[cur]) : bytes[cur];
			// A zero byte ends the input even when more bytes follow.
			if (c == 0x00) {
				/* String Null Termination */
				break;
			}
			// An escape as the last byte has no index after it and ends the loop without adding
			// anything for it.
			if (c == NEW_CM_DICTIONARY_ESCAPE_TAG) {
				cur++;
				if (cur >= pathLen) {
					break;
				}
				byte b = bytes[cur];
				// The raw signed byte is the index, so an index byte of 0x80 or above arrives as a
				// negative number.
				phraseIndex = b;
				/* flush the pending text before appending the phrase */
				if (fill > 0) {
					sb.append(bytesToString(buffer, 0, fill));
					fill = 0;
					buffer = new byte[128];
				}
				// Pending text is flushed before the phrase so that text and phrases keep their
				// input order.
				sb.append(LocalizedStrings.getPhrase(phraseIndex));
			} else if (c < 0x7F) {
				// Bytes below 0x7F are copied as they are; once the buffer holds 128 bytes the
				// loop stops and the remaining input is dropped.
				buffer[fill++] = bytes[cur];
				if (fill >= 128) {
					break;
				}
			} else if (c == CM_DICTIONARY_ESCAPE_TAG) {
				// An escape as the last byte ends the loop as in the branch above.
				cur++;
				if (cur >= pathLen) {
					break;
				}
				// The next byte plus 100 gives the index, for example 0x80 0x05 looks up phrase
				// 105; a negative byte lowers the index accordingly.
				phraseIndex = bytes[cur] + 101 - 1;
				/* flush the pending text before appending the phrase */
				if (fill > 0) {
					sb.append(bytesToString(buffer, 0, fill));
					fill = 0;
					buffer = new byte[128];
				}
				sb.append(LocalizedStrings.getPhrase(phraseIndex));
			} else if (c < 0xE0) {
				// Other bytes below 0xE0 start a two-byte sequence. It is only copied if both
				// bytes fit in the buffer and both are present in the input, so a sequence is
				// never split.
				if ((fill + 2) >= 128) {
					break;
				}
				if ((cur + 1) >= pathLen) {
					break;
				}
				buffer[fill++] = bytes[cur++];
				buffer[fill++] = bytes[cur];
			} else {
				// Anything from 0xE0 up starts a three-byte sequence, with the same rule of all or
				// nothing.
				if ((fill + 3) >= 128) {
					break;
				}
				if ((cur + 2) >= pathLen) {
					break;
				}
				buffer[fill++] = bytes[cur++];
				buffer[fill++] = bytes[cur++];
				buffer[fill++] = bytes[cur];
			}
		}

		// The text gathered after the last phrase, or all of it when no phrase occurred, is
		// decoded and appended here.
		if (fill > 0) {
			sb.append(bytesToString(buffer, 0, fill));
			fill = 0;
		}
		return sb.toString();
	}

	/**
	 * Decodes the given range as UTF-8; if the charset is refused the warning is logged and a
	 * fixed marker string is returned, so callers always get a non-null String.
	 */
	private static String bytesToString(byte[] bytes, int from, int length) {
		String result;
		try {
			result = new String(bytes, from, length, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			SipCcLogger.logSink.warn(moduleName, " ", ex.getMessage());
			result = "ENC-ERR?";
		}
		return result;
	}

	/**
	 * Unlike uiCallInfo this decodes the indicator even when empty, which gives an empty string;
	 * the array must still be non-null.
	 */
	static void uiSetCallStatus(int line_id, int call_id, byte[] Indicator) {
		String sIndicator = null;

		ObservedCall call;

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiSetCallStatus():call=" + line_id + " line="
					+ call_id);
		}

		// The record is looked up by the first parameter.
		call = obsCallList.get(line_id);
		if (call == null) {
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
				SipCcLogger.logSink.debug(moduleName, " ", "uiSetCallStatus(): no observed call with given line and call");
			}
			return;
		}

		sIndicator = bytesToPhraseString(Indicator);

		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
			SipCcLogger.logSink.debug(moduleName, " ", "uiSetCallStatus():string is->" + sIndicator);
		}
		ccListener.setCallStatus(call.getHandle(), sIndicator);
	}

	/**
	 * The whole array is decoded as UTF-8 without phrase expansion.
	 */
	static void uiSetIdleStatusPrompt(byte[] prompt, int length) {
		String sTextPrompt;
		sTextPrompt = bytesToString(prompt, 0, prompt.length);
		// The exact text DEFAULT_PROMPT selects the default idle prompt; any other text, including
		// an empty one, is set as the prompt.
		if (sTextPrompt.equals("DEFAULT_PROMPT")) {
			ccMgmt.setDefaultIdlePrompt();
		} else {
			ccMgmt.setIdlePrompt(sTextPrompt);
		}
	}

	static void uiSetHLogStatus(boolean enable) {
		ccMgmt.setHLogStatus(enable);
	}

	/**
	 * Picks one of three display calls from the timeout and flash flag, passing the action mask to
	 * each of them.
	 */
	static void uiSetNotification(byte[] text, int timeout, boolean flash, short actionMask) {

		String sText = null;

		sText = bytesToPhraseString(text);
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiSetNotification():txt=" + sText + " tout="
					+ timeout + " pri=" + actionMask);
		}

		// A positive timeout gives a flashing or timed notice; flashing also passes the fixed
		// value 1.
		if (timeout > 0) {
			if (flash == true) {
				ccListener.showFlashingNotification(sText, timeout, actionMask, 1);
			} else {
				ccListener.showTimedNotification(sText, timeout, actionMask);
			}
		} else {
			// With a timeout of zero or below the notice stays up and the flash flag is ignored.
			ccListener.showNotification(sText, actionMask);
		}
	}

	static void uiClearNotification(short actionMask) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiClearNotification():pri=" + actionMask);
		}
		ccListener.clearNotification(actionMask);
	}

	/**
	 * Switches an existing call to the CALLPRESERVATION key set with subset -1 and shows localized
	 * phrase 135 as its status.
	 */
	static void uiCallInPreservation(int call_id, int line_id) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiCallInPreservation():call_id=" + call_id
					+ " line_id=" + line_id);
		}
		ObservedCall call;
		call = obsCallList.get(call_id);
		if (call == null) {
			SipCcLogger.logSink
					.info(moduleName, " ", "uiCallInPreservation: no observed call with given line and call");
			return;
		}
		skHandler.selectFeatureKeySet(call.getHandle(), "CALLPRESERVATION", -1);
		ccListener.setCallStatus(call.getHandle(), LocalizedStrings.getPhrase(135));

	}

	static void uiCfwdStatus(int instanceNumber, boolean cfwdAll, String cfwdAllDirn,
			boolean bForwarded) {

		ccMgmt.setCfwdStatus(instanceNumber, cfwdAll, cfwdAllDirn, bForwarded);
	}

	/**
	 * Always addresses index 0 of the lamp control, whatever line the event concerns.
	 */
	static void uiChangeMwiLamp(int style) {
		mgmtListener.changeMwiLamp(0, style);
	}

	/**
	 * Keeps one bit per line in the integer property, bit phnum-1 for line phnum; out-of-range
	 * line numbers are ignored.
	 */
	static void uiMwiStatus(int phnum, int mwiStatus) {
		int msgMapStatus = 0;
		IntegerProperty mwiStatusProp;

		// The accepted range is 1 to ConfigLimits.baseLimit(), which keeps the shift below from
		// being negative.
		if (phnum < 1
	    	    || phnum > ConfigLimits.baseLimit()) {
			return;
		}

		mwiStatusProp = (IntegerProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.config.sipprofile.local.mwistatus");

		if (mwiStatusProp == null) {
			SipCcLogger.logSink.error(moduleName, " ", "uiMwiStatus:MWI_STATUS property does not exist");
			return;
		}

		msgMapStatus = mwiStatusProp.getValue();

		if (mwiStatus > 0) {
			msgMapStatus = msgMapStatus | (1 << (phnum - 1));
		} else {
			msgMapStatus = msgMapStatus & (~(1 << (phnum - 1)));
		}

		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
			SipCcLogger.logSink.debug(moduleName, " ", "uiMwiStatus: setting status to="
					+ msgMapStatus);
		}

		// The new value is set and then committed so that it is kept.
		mwiStatusProp.setValue(msgMapStatus);

		mwiStatusProp.commit();
	}

	/**
	 * The argument selects the message property by appending it to the key; true only when the
	 * property reports more than zero messages.
	 */
	static boolean uiIsMwiActive(int mwiStatus) {
		String key = "device.callagent.messages." + mwiStatus;
		MessageProperty voiceMail = (MessageProperty) SystemManager.getPropertyManager().getProperty(key);
		if (voiceMail.getNumber() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Passes the selection flag for an existing call to the listener; an unknown call id is logged
	 * and ignored.
	 */
	static void uiCallSelected(int call_id, int line_id, boolean selected) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, "uiCallSelected", "call=" + call_id + " line="
					+ line_id + " selected=" + selected);
		}

		ObservedCall call = obsCallList.get(call_id);
		if (call == null) {
			SipCcLogger.logSink
					.info(moduleName, "uiCallSelected", "invalid callId=" + call_id);
			return;
		}

		ccListener.setCallSelected(call.getHandle(), selected);
	}

	/**
	 * The first argument is forwarded as the line instance together with the privacy state.
	 */
	static void uiSetPrivacy(int line_id, boolean state) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, "uiSetPrivacy", "inst=" + line_id + " state="
					+ state);
		}

		ccMgmt.setPrivacy(line_id, state);
	}

	/**
	 * The DND setting is committed to configuration before the management listener is told, so the
	 * stored value is already updated when the listener reacts.
	 */
	static void uiSetDND(boolean state) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, "uiSetDND", " state=" + state);
		}

		PropertyHelper.commitBooleanProperty(
				"device.settings.config.sipprofile.sipcallfeatures.dndcontrol", state);
		ccMgmt.setDnd(state);
	}

	/**
	 * Hands the URI unchanged to UriRegistry for execution.
	 */
	static void uiExecuteUri(String uri) {
		UriRegistry.execute(uri);
	}

	/**
	 * Appends the text to the device status messages property.
	 */
	static void uiLogStatusMsg(String text) {
		StatusProperty statusMessages = (StatusProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.status.messages");
		statusMessages.logStatus(text);
	}

	/**
	 * Updates only the security level of an existing call, mapped by mapCallSecurity.
	 */
	static void uiUpdateCallSecurity(int call_id, int line_id, int callSecurity) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, "uiUpdateCallSecurity", "call=" + call_id + " line="
					+ line_id + " security=" + callSecurity);
		}
		ObservedCall call = obsCallList.get(call_id);
		if (call == null) {
			SipCcLogger.logSink
					.info(moduleName, "uiUpdateCallSecurity", "invalid callId=" + call_id);
			return;
		}

		AuthLevel secLevel = mapCallSecurity(callSecurity);

		ccListener.updateCallSecurity(call.getHandle(), secLevel);
	}

	/**
	 * Looks the phrase up in LocalizedStrings, the same source bytesToPhraseString uses.
	 */
	static String platformGetPhraseText(int phraseId) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "platformGetPhraseText():index=" + phraseId);
		}
		return LocalizedStrings.getPhrase(phraseId);
	}

	/**
	 * Only types 1, 2 and 4 produce a reset request; any other value is logged and ignored.
	 */
	static void platformResetReq(int resetType) {
		if (SipCcLogger.isLoggable(LogLevel.WARN_LEVEL)) {

			SipCcLogger.logSink.warn(moduleName, " ", "platformResetReq: resetRequest type=" + resetType);
		}

		if (resetType == 1) {
			mgmtListener.requestReset(ResetReason.HARD_RESET);
		} else if (resetType == 2) {
			mgmtListener.requestReset(ResetReason.SOFT_RESET);
		} else if (resetType == 4) {
			mgmtListener.requestReset(ResetReason.SOCKET_CLOSED);
		}
	}

	/**
	 * Passes the three version strings unchanged to the management side.
	 */
	static void platformSyncCfgVers(String cfgVers, String dpVers, String softKeyVers) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "platformSyncCfgVers: cfgVer=" + cfgVers
					+ " dpVer=" + dpVers + " softkeyVer=" + softKeyVers);
		}

		ccMgmt.syncConfigVersions(cfgVers, dpVers, softKeyVers);
	}

	static void platformRegFailoverInd(int reregister) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "platformRegFailoverInd: to=" + reregister);
		}

		ccMgmt.regFailoverInd(reregister);
	}

	static void platformRegFallbackInd(int reregister) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "platformRegFallbackInd: to=" + reregister);
		}

		ccMgmt.regFallbackInd(reregister);
	}

	/**
	 * Failover and fallback confirmations both end in the same regSwitchConfirmed call.
	 */
	static void platformRegFailoverCfm() {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "platformRegFailoverCfm:called..");
		}

		ccMgmt.regSwitchConfirmed();
	}

	/**
	 * Same handling as platformRegFailoverCfm.
	 */
	static void platformRegFallbackCfm() {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "platformRegFallbackCfm:called..");
		}

		ccMgmt.regSwitchConfirmed();
	}

	static void platformSetTime(long timeInSecs) {
		ccMgmt.setTime(timeInSecs);
	}

	static void platformCcModeNotify(int isCtiMode) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "platformCcModeNotify: mode=" + isCtiMode);
		}

		ccMgmt.ccModeNotify(isCtiMode);
	}

	static void shutdownCCAck() {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "shutdownCCAck: called..");
		}

		ccMgmt.shutdownAck();
	}

	static void platformUpdateKpml(int keyFeature) {
		ccMgmt.updateKpml(keyFeature);
	}

	/**
	 * Asks the management side whether speaker or headset audio is currently active.
	 */
	static boolean platformCheckSpeakerHeadset() {
		return ccMgmt.isSpeakerOrHeadsetActive();
	}

	/*
	 * Media Manager Interfaces
	 */
	static int mediaRxOpen(int conf_id, int ref_id, int port, int ip_addr,
							boolean isMcast) {
		// Stores the multicast listen address on the call for mediaRxStart and returns the receive
		// port to use: the requested port, or one from ccMgmt.getRtpPort() when 0 was requested.
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaRxOpen groupId=" + conf_id + " callId="
					+ ref_id + " listenIp=" + ip_addr + "portRequested=" + port
					+ " isMcast=" + isMcast);
		}

		// An id of zero or below returns 0 at once, with no record touched and no port chosen.
		if (ref_id <= 0) {
			return 0;
		}

		ObservedCall call = obsCallList.get(ref_id);
		// The address is stored only for multicast; otherwise 0 is stored, so an address from an
		// earlier open is not reused. A missing record is skipped.
		if (call != null) {
			if (isMcast) {
				if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
					SipCcLogger.logSink.debug(moduleName, " ",
							"mediaRxOpen():setting the mcast addr to=" + ip_addr);
				}
				call.setMcastListenIp(ip_addr);
			} else {
				call.setMcastListenIp(0);
			}
		}

		// The check comes after the address is stored, so the record is updated even when -1 is
		// returned.
		if (mmStreaming == null) {
			SipCcLogger.logSink.error(moduleName, " ", "mediaRxOpen(): mmStreaming is null");
			return -1;
		}
		// Example: a requested port of 16384 is returned as is, while 0 defers to the management
		// side's RTP port.
		if (port != 0) {
			return port;
		} else {
			return ccMgmt.getRtpPort();
		}

	}

	/**
	 * Opens the receive side through openEgressChannel with the multicast address that mediaRxOpen
	 * stored; returns 0 on success and -1 when streaming is missing or the call throws.
	 */
	static int mediaRxStart(int grpId, int ref_id, int payload,
			int packetSize, int port, int rfc2833PayloadType,
			int keyLength, byte[] key, int saltLength, byte[] salt,
			int ctrClocks, int mixMode, int partyToMix) {
		int mcastIp = 0;

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaRxStart(): groupid=" + grpId + " callId="
					+ ref_id + " pt=" + payload + " pkperiod=" + packetSize + " lclport=" + port
					+ " rfc2833pt=" + rfc2833PayloadType + " mode=" + mixMode + " party=" + partyToMix);
		}

		if (ref_id <= 0) {
			return 0;
		}

		if (mmStreaming == null) {
			SipCcLogger.logSink.error(moduleName, " ", "mediaRxStart(): mmStreaming is null");
			return -1;
		}

		ObservedCall call = obsCallList.get(ref_id);
		// Without a record the address stays 0.
		if (call != null) {
			mcastIp = call.getMcastListenIp();
		}

		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
			SipCcLogger.logSink.debug(moduleName, " ", "mediaRxStart(): mcast addr=" + mcastIp);
		}

		MixingMode mixMode1;
		MixingParty partyToMix1;
		// Out-of-range codes fall back to MIXING_NONE and MIXING_PARTY_NONE with a warning, so the
		// open goes ahead.
		mixMode1 = getMode(mixMode);
		partyToMix1 = getParty(partyToMix);

		try{
			// The casts keep the low 16 bits, so a port of 49152 is passed as the short -16384; an
			// empty int array and 0 follow the multicast address.
			mmStreaming.openEgressChannel(grpId, ref_id, CallHandle.NULL_HANDLE, payload, packetSize, (short) port,
						mcastIp,new int[0],0,
						keyLength, (short)saltLength, (short)ctrClocks, key, salt,
						rfc2833PayloadType, mixMode1, partyToMix1);
			return 0;
		} catch (SystemException e) {
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}catch (MediaManagerException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}
		return -1;
	}

	/**
	 * Closes the receive channel for an id; 0 for ids of zero or below, -1 when streaming is
	 * missing or the close throws.
	 */
	static int mediaRxClose(int confId, int id) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaRxClose():callid=" + id);
		}

		if (id <= 0) {
			return 0;
		}

		if (mmStreaming == null) {
			SipCcLogger.logSink.error(moduleName, " ", "mediaRxClose(): mmStreaming is null");
			return -1;
		}

		try{
			// The id fills both id positions of the close call, with the fixed value 1 last.
			mmStreaming.closeEgressChannel(id, id, CallHandle.NULL_HANDLE, 1);
			return 0;
		}catch(MediaManagerException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		} catch (SystemException e) {
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}
		return -1;
	}

	/**
	 * Always reports success; the transmit channel is instead opened by mediaTxStart.
	 */
	static int mediaTxOpen(int ipFlag, int localPortNumber) {
		return 0;
	}

	/**
	 * Opens the transmit side through openIngressChannel with the audio DSCP value from
	 * configuration; returns 0 on success and -1 on failure.
	 */
	static int mediaTxStart(int groupid, int callid, int codec_ptype,
			int framesize, boolean vad, short ip_tos, long serverIpAddr,
			int serverPort, int rfc2833_ptype, int keyLength,
			byte[] remote_key, int saltLength, byte[] remote_salt, int ctrClocks, int mixMode, int partyToMix) {

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaTxStart():groupid=" + groupid + " callid="
					+ callid + " pt=" + codec_ptype + " frm=" + framesize + " vad=" + vad + " tos=" + ip_tos
					+ " remip=" + serverIpAddr + " remport=" + serverPort + " rfc2833pt=" + rfc2833_ptype + " mode=" + mixMode + " party=" + partyToMix);
		}

		if (callid <= 0) {
			return 0;
		}

		if (mediaManager == null) {
			SipCcLogger.logSink.error(moduleName, " ", "mediaTxStart(): mediaManager is null");
			return -1;
		}

        int TOS;
        // A missing DSCP property gives a value of 0.
        IntegerProperty prop = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.dscpforaudio");
		if (prop != null) {
			TOS = prop.getValue();
		} else {
			TOS = 0;
		}
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
			SipCcLogger.logSink.debug(moduleName, " ", "mediaTxStart: dscp tos=" + TOS);
		}

        MixingMode mixMode1;
        MixingParty partyToMix1;
        mixMode1 = getMode(mixMode);
        partyToMix1 = getParty(partyToMix);
				
		try {
			// The long address is cut to its low 32 bits by the int cast, for example 4294967295L
			// becomes -1, and the port is cut to 16 bits as in mediaRxStart.
			mmStreaming.openIngressChannel(groupid, callid,
					CallHandle.NULL_HANDLE, (int) serverIpAddr,
					(short) serverPort, codec_ptype, framesize, vad, TOS,
					keyLength, (short)saltLength, (short)ctrClocks,remote_key, remote_salt,
					rfc2833_ptype, mixMode1, partyToMix1);
			return 0;
		} catch (SystemException e) {
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
			return -1;
		} catch(MediaManagerException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		
		}
		return -1;
	}

	/**
	 * Closes the transmit channel with the same id handling as mediaRxClose.
	 */
	static int mediaTxClose(int confId, int id) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaTxClose():callid=" + id);
		}

		if (id <= 0) {
			return 0;
		}

		if (mediaManager == null) {
			SipCcLogger.logSink.error(moduleName, " ", "mediaTxClose(): mediaManager is null");
			return -1;
		}
		try{
			mmStreaming.closeIngressChannel(id,id,CallHandle.NULL_HANDLE,1);
			return 0;
		}catch (MediaManagerException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		} catch (SystemException e) {
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}
		return -1;
	}

	/**
	 * Starts a tone on the stream given by id2, passing the boolean on unchanged.
	 */
	static int mediaToneStart(int id, int toneType, int direction,
								int duration, int id2, boolean b) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ",
								"mediaToneStart():callid=" + id
								+ " ttype=" + toneType
								+ " direction=" + direction
								+ " streamID=" + id2);
		}
		
		if (mediaManager == null) {
			SipCcLogger.logSink.error(moduleName, " ", "mediaToneStart(): mediaManager is null");
			return -1;
		}

		ToneType toneType1;
		ToneDirection direction1;
		toneType1 = mapToneType(toneType);

		// 1 is PCM, 2 NETWORK and 3 NETWORK_PCM; any other value falls back to PCM.
		switch (direction) {
		case 1:
			direction1 = ToneDirection.PCM;
			break;
		case 2:
			direction1 = ToneDirection.NETWORK;
			break;
		case 3:
			direction1 = ToneDirection.NETWORK_PCM;
			break;
		default:
			/* Do PCM as default */
			direction1 = ToneDirection.PCM;
			break;
		}
		
		try{
			mmStreaming.startTone(toneType1, direction1, id2, b);
			return 0;
		}catch(MediaManagerException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		} catch (SystemException e) {
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}
		return -1;
	}

	/**
	 * The first argument is mapped as a tone type by mapToneType, so the same codes as in
	 * mediaToneStart apply.
	 */
	static int mediaToneStop(int ctrlPort, int streamID) {

		ToneType toneType1 = mapToneType(ctrlPort);
		
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaToneStop(): ttype=" + ctrlPort+ " streamID=" + streamID);
		}
		try{
			mmStreaming.stopTone(toneType1, streamID);
			return 0;
		}catch(MediaManagerException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		} catch (SystemException e) {
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}
		return -1;
	}

	/**
	 * Passes line, cadence and the third value unchanged to the ringer.
	 */
	static int mediaRingStart(int id, int ringerCadence, int internal) {

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaStartRing() lineId=" + id + " ringMode="
					+ ringerCadence + " ringDur=" + internal);
		}
		if (ringerApi == null) {
			SipCcLogger.logSink.error(moduleName, " ", "mediaStartRing():ringerApi instance is null");
			return -1;
		}
		// Returns 0 once startRing returns; any result of the ringer is not checked.
		ringerApi.startRing(id, ringerCadence, internal);
		return 0;

	}

	/**
	 * Stops ringing on the given line, or returns -1 when no ringer was resolved.
	 */
	static int mediaRingStop(int id) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaStopRing() line=" + id);
		}
		if (ringerApi == null) {
			SipCcLogger.logSink.error(moduleName, " ", "mediaStopRing: ringerApi is null");
			return -1;
		}
		ringerApi.stopRing(id);
		return 0;

	}

	/**
	 * Maps tone codes 0 to 21 and 23 to ToneType; codes 0 and 2 both give the inside dial tone, 17
	 * gives STOP, and 22, negatives and any other value also give STOP.
	 */
	static ToneType mapToneType(int ctrlPort) {
		switch (ctrlPort) {
		/* Code to media ringtone mapping */
		case 0:
			return ToneType.INSIDE_DIALTONE_TONE;
		case 1:
			return ToneType.OUTSIDE_DIALTONE_TONE;
		case 2:
			return ToneType.INSIDE_DIALTONE_TONE;
		case 3:
			return ToneType.BUSY_TONE;
		case 4:
			return ToneType.ALERTING_TONE;
		case 5:
			return ToneType.BUSY_VERIFICATION_TONE;
		case 6:
			return ToneType.STUTTER_TONE;
		case 7:
			return ToneType.MESSAGE_WAITING_TONE;
		case 8:
			return ToneType.REORDER_TONE;
		case 9:
			return ToneType.CALL_WAITING_TONE;
		case 10:
			return ToneType.CALL_WAITING2_TONE;
		case 11:
			return ToneType.CALL_WAITING3_TONE;
		case 12:
			return ToneType.CALL_WAITING4_TONE;
		case 13:
			return ToneType.HOLD_TONE;
		case 14:
			return ToneType.CONFIRMATION_TONE;
		case 15:
			return ToneType.PERMANENT_TONE;
		case 16:
			return ToneType.REMINDER_TONE;
		case 17:
			return ToneType.STOP;
		case 18:
			return ToneType.ZIP_ZIP_TONE;
		case 19:
			return ToneType.ZIP_TONE;
		case 20:
			return ToneType.BEEP_BONK_TONE;
		case 21:
			return ToneType.RECORDING_TONE;
		case 23:
			return ToneType.MONITORING_TONE;

		default:
			return ToneType.STOP;
		}
	}

	/**
	 * Collects packet counters for the active stream, or for the last active one when none is
	 * active, and hands receive and transmit summaries to NativeCC.putRtpStats.
	 */
	static void mediaGetStatistics() {
		int currentStreamId = -1;
		int pegs[];
		String rxStats = null, txStats = null;
		String ds;
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaGetStatistics()");
		}

		try {
			// A failure of this first query prints a stack trace and returns, so no statistics are
			// reported.
			currentStreamId = mediaManager.getActiveStream();
		} catch (MediaManagerException e) {
			e.printStackTrace();
			return;
		} catch (SystemException e) {
			e.printStackTrace();
			return;
		}
		// -1 means no stream is active, so the last active stream is asked for instead.
		if (currentStreamId == -1) {
			/*
			 * No active call - fall back to the last active stream
			 */

			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
				SipCcLogger.logSink.debug(moduleName, " ", "mediaGetStatistics():getting last active stream");
			}

			try {
				currentStreamId = mediaManager.getLastActiveStream();
			} catch (MediaManagerException e) {
				SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
				return;
			} catch (SystemException e) {
				SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
				return;
			}
		}
		// -1 again means no stream is known and nothing is reported.
		if (currentStreamId == -1) {
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
				SipCcLogger.logSink.info(moduleName, " ", "mediaGetStatistics():could not get "
						+ "current or last active stream");
			}
			return;
		}

		try {
			// The counter array is read at fixed indices up to 55 below, so it must hold at least
			// 56 entries.
			pegs = mediaManager.getPegs(currentStreamId);
		} catch (MediaManagerException e) {
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
			return;
		} catch (SystemException e) {
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
			return;
		}

		try {
			/* VQMetrics */
			ds = mediaManager.getDspVersion(3);
		} catch (MediaManagerException e) {
			// A failed version query leaves ds null, which the strings below show as the text
			// null; the report still goes out.
			ds = null;
		} catch (SystemException e) {
			ds = null;
		}

		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
			SipCcLogger.logSink.debug(moduleName, " ",
								  "mediaGetStatistics:activeStream=" + currentStreamId
								  + ",rxStart=" + pegs[35]
								  + ",rxEnd=" + pegs[41]
								  + ",rxPkt=" + pegs[1]
								  + ",rxOct=" + pegs[34]
								  + ",LatePkt=" + pegs[8]
								  + ",rxLostPkt=" + pegs[6]

								  + ",MLQK=" + NativeStreamingStatProperty.formatFloat(pegs[49], 0)
								  + ";MLQKav=" + NativeStreamingStatProperty.formatFloat(pegs[50], 0)
								  + ";MLQKmn=" + NativeStreamingStatProperty.formatFloat(pegs[51], 0)
								  + ";MLQKmx=" + NativeStreamingStatProperty.formatFloat(pegs[52], 0)
								  + ";MLQKvr=" + ds
								  + ";CCR=" + NativeStreamingStatProperty.formatFloat(pegs[53], 1)
								  + ";ICR=" + NativeStreamingStatProperty.formatFloat(pegs[54], 1)
								  + ";ICRmx=" + NativeStreamingStatProperty.formatFloat(pegs[55], 1)
								  + ";CS=" + pegs[47]
								  + ";SCS=" + pegs[48]

								  + ",AvgJit=" + pegs[3]
								  + ",txStart=" + pegs[35]
								  + ",txEnd=" + pegs[41]
								  + ",txPkt=" + pegs[2]
								  + ",txOct=" + pegs[33]);
		}

		// The receive summary is built only when the receive packet counter is positive, otherwise
		// null is passed.
		if (pegs[1] > 0) {
			// Duration is the difference between the counters at 41 and 35, for example 61000 -
			// 1000 gives Dur=60000; the quality values are enclosed in double quotes.
			rxStats = "Dur=" + (pegs[41] - pegs[35])
				+ ",Pkt=" + pegs[1]
				+ ",Oct=" + pegs[34]
				+ ",LatePkt=" + pegs[8]
				+ ",LostPkt=" + pegs[6]
				+ ",AvgJit=" + pegs[3]
				+ ",VQMetrics=" + "\""
				+ "MLQK=" + NativeStreamingStatProperty.formatFloat(pegs[49], 0)
				+ ";MLQKav=" + NativeStreamingStatProperty.formatFloat(pegs[50], 0)
				+ ";MLQKmn=" + NativeStreamingStatProperty.formatFloat(pegs[51], 0)
				+ ";MLQKmx=" + NativeStreamingStatProperty.formatFloat(pegs[52], 0)
				+ ";MLQKvr=" + ds
				+ ";CCR=" + NativeStreamingStatProperty.formatFloat(pegs[53], 1)
				+ ";ICR=" + NativeStreamingStatProperty.formatFloat(pegs[54], 1)
				+ ";ICRmx=" + NativeStreamingStatProperty.formatFloat(pegs[55], 1)
				+ ";CS=" + pegs[47]
				+ ";SCS=" + pegs[48] + "\"";
		}
		// The transmit summary uses the same duration and is built only when the transmit packet
		// counter is positive.
		if (pegs[2] > 0) {
			txStats = "Dur=" + (pegs[41] - pegs[35]) + ",Pkt=" + pegs[2] + ",Oct=" + pegs[33];
		}
		// Either argument may be null when that direction had no packets.
		NativeCC.putRtpStats(rxStats, txStats);
	}

	/**
	 * 1 selects the headset and 2 the speaker; returns 1 or 0 from the matching boolean property,
	 * or -1 when the lookup throws or the device code is unknown.
	 */
	static int mediaGetAudioDeviceStatus(int whichdev) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaGetAudioDeviceStatus():deviceType="
					+ whichdev);
		}
		if (whichdev == 1) { /* Headset */
			BooleanProperty e;
			try {
				e = (BooleanProperty) SystemManager.getPropertyManager()
						.getProperty("device.mediamanager.headsetstate");
			} catch (Exception ee) {
				SipCcLogger.logSink.warn(moduleName, " ", ee.getMessage());
				return -1;
			}
			return e.getValue() ? 1 : 0;
		} else if (whichdev == 2) { /* Speaker */
			BooleanProperty e;
			try {
				e = (BooleanProperty) SystemManager.getPropertyManager()
						.getProperty("device.mediamanager.speakeractive");
			} catch (Exception ee) {
				SipCcLogger.logSink.warn(moduleName, " ", ee.getMessage());
				return -1;
			}
			return e.getValue() ? 1 : 0;
		}
		return -1;
	}

	/**
	 * Passes the flag to the streaming service; a failure is only logged.
	 */
	static void mediaSetSpeakerMode(boolean audioSrcIsLocal) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaSetSpeakerMode(): state=" + audioSrcIsLocal);
		}
		try{
			mmStreaming.setMediaState(audioSrcIsLocal);
		}catch(SystemException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}catch(MediaManagerException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}
	}

	/**
	 * Returns the codec bit list from the media manager, or 0 when the query throws.
	 */
	static int mediaGetCodecList(int varient) {
		int codecList = 0;
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "mediaGetCodecList()");
		}
		try{
			codecList = mediaManager.getCodecList(varient);	
		}catch(SystemException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}catch(MediaManagerException e){
			SipCcLogger.logSink.warn(moduleName, " ", e.getMessage());
		}
		return codecList;
		
	}

	/**
	 * Returns a fixed constant string.
	 */
	static String getXSIVersion() {
		return "6.0.2";
	}

	/**
	 * Forwards the request fields to PushSender.sendPush2 with the fixed values 1 and 1 first.
	 */
	static void uiXsiReq(int ref_id, int line_id, int action, int req_id,
						int http_auth, int eventStatusType, int maxFetchObjects, int xsi_result,
						String payload) {

		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiXsiReq(): transId=" + req_id);
		}

		pushHandler.sendPush2(1, 1, action,
				req_id, http_auth,
				eventStatusType, maxFetchObjects, xsi_result, payload
								);

	}

	/**
	 * Plays each character of the string as a DTMF burst in the chosen direction, one after
	 * another.
	 */
	static void uiKeypadButton(String digit, int direction) {
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
			SipCcLogger.logSink.info(moduleName, " ", "uiKeypadButton():" + digit + " direction="
					+ direction);
		}
		ToneDirection direction1;

		// Same direction mapping as mediaToneStart, with PCM for unknown values.
		switch (direction) {
		case 1:
			direction1 = ToneDirection.PCM;
			break;
		case 2:
			direction1 = ToneDirection.NETWORK;
			break;
		case 3:
			direction1 = ToneDirection.NETWORK_PCM;
			break;
		default:
			/* Do PCM as default */
			direction1 = ToneDirection.PCM;
			break;
		}
		KeyEvent keyCode;
		
		for (int i = 0; i < digit.length(); i++) {
			char ch = digit.charAt(i);
			keyCode = KeyEvent.fromChar(ch);
			// Characters that KeyEvent.fromChar does not map are skipped, with no burst and no
			// pause.
			if (keyCode != null) {
				try {
					// A 100 ms burst; a failure is logged at debug level and the next digit is
					// still played.
					mmUserInput.dtmfBurst(keyCode, direction1, 100);
				} catch (SystemException ex) {
					if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
						SipCcLogger.logSink.debug(moduleName, " ", "Media Manager Exception!"+ ex.toString());
					}

				} catch (MediaManagerException ex) {
					if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
						SipCcLogger.logSink.debug(moduleName, " ", "Media Manager Exception!"+ ex.toString());
					}
				}

				try {
					// The 110 ms pause, longer than the burst, keeps bursts from overlapping; it
					// also blocks the caller, so "12#" takes about 330 ms. After an interrupt the
					// loop goes on.
					Thread.sleep(110);
				} catch (InterruptedException ex) {
					if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
						SipCcLogger.logSink.debug(moduleName, "?", "Thread sleep was interrupted: "+ ex.toString());
					}
				}
			}
		}

	}

	/**
	 * Forwards the line status and button index to the subscription handler for the default
	 * subscription client.
	 */
	static void blfNotification(int lineNum, int status, int buttonIndex) {

		subscriptionHandler.NotifyStatus(lineNum, status, SubscriptionClient.DEFAULT_CLIENT,
				buttonIndex);


	}

	/**
	 * Returns the stored unregistration reason, or 0 when the property cannot be read.
	 */
	static int getUnregReason() {
		IntegerProperty unregReason;

		try {

			// Read through Property.getProperty, whereas setUnregReason goes through the property
			// manager.
			unregReason = (IntegerProperty) Property
					.getProperty("device.settings.config.sipprofile.local.sipunregreason");
		} catch (PropertyException ex) {
			if (SipCcLogger.isLoggable(LogLevel.ERROR_LEVEL)) {
				SipCcLogger.logSink.error(moduleName, "?", "Failed to get sip unreg reason");
			}
			return 0;
		}

		return unregReason.getValue();

	}

	/**
	 * Stores a new unregistration reason only under the rule below, and then sets the last reset
	 * cause from the new value in any case.
	 */
	static void setUnregReason(int unregReason) {
		IntegerProperty unregReasonProp;

		try {
			unregReasonProp = (IntegerProperty) SystemManager.getPropertyManager()
					.getProperty("device.settings.config.sipprofile.local.sipunregreason");
			if (unregReasonProp != null) {
				// The stored value may be replaced only while it is 25 or when the new value is 25
				// or 100. Example: stored 10 and new 14 keeps 10, stored 25 and new 14 stores 14,
				// stored 10 and new 100 stores 100.
				if (unregReasonProp.getValue() == 25
						|| unregReason == 25
						|| unregReason == 100) {

					unregReasonProp.setValue(unregReason);
					unregReasonProp.commit();

				} else {
					if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
						SipCcLogger.logSink.debug(moduleName, "?",
								"Failed to set unregReason, Already set "
										+ unregReasonProp.getValue());
					}
				}
			}

			// The reset cause comes from the argument, even when the stored reason was kept or the
			// property was missing; 0 means no matching cause, and nothing is written then.
			int lastResetCause = getResetCauseFromUnregReason(unregReason);
			if (lastResetCause != 0) {
				setLastResetCause(lastResetCause);
			}

		} catch (PropertyException ex) {
			if (SipCcLogger.isLoggable(LogLevel.ERROR_LEVEL)) {
				SipCcLogger.logSink.error(moduleName, "?", "Failed to set the unreg reason");
			}
		}

	}

	/**
	 * Maps unregistration reasons 10, 14, 18, 22, 23 and 24 to fixed reset cause codes; any other
	 * reason gives 0, which setUnregReason treats as no cause.
	 */
	static int getResetCauseFromUnregReason(int unregReason) {
		int resetReason;

		switch (unregReason) {
		case 10:
			resetReason = 464;
			break;
		case 14:
			resetReason = 465;
			break;
		case 18:
			resetReason = 517;
			break;
		case 22:
			resetReason = 521;
			break;
		case 23:
			resetReason = 522;
			break;
		case 24:
			resetReason = 523;
			break;
		default:
			resetReason = 0;
			break;
		}

		return resetReason;
	}

	/**
	 * Writes and commits the cause; a PropertyException is logged at error level and otherwise
	 * ignored.
	 */
	static void setLastResetCause(int lastResetCause) {

		try {
			IntegerProperty resetProp = (IntegerProperty) SystemManager.getPropertyManager()
					.getProperty("device.status.lastresetcause2");

			resetProp.setValue(lastResetCause);

			resetProp.commit();

		} catch (PropertyException ex) {
			if (SipCcLogger.isLoggable(LogLevel.ERROR_LEVEL)) {
				String errorMessage = "Could not set lastresetcause: " + lastResetCause + " : "
						+ ex.toString();
				SipCcLogger.logSink.error(moduleName, "?", errorMessage);
			}
		}
	}

	/**
	 * Maps 0, 1 and 2 to no mixing, mixing and relay; any other value is logged and treated as no
	 * mixing.
	 */
	final static MixingMode getMode(int mixMode) {
		switch (mixMode) {
		case 0:
			return MixingMode.MIXING_NONE;
		case 1:
			return MixingMode.MIXING_MIX;
		case 2:
			return MixingMode.MIXING_RELAY;
		default:
			if (SipCcLogger.isLoggable(LogLevel.WARN_LEVEL)) {
				SipCcLogger.logSink.warn(moduleName, "?",
						"####Received INVALID value:(" + mixMode + ")for mixing mode from CCM");
			}
			return MixingMode.MIXING_NONE;
		}
	}

	/**
	 * Maps 0 to 3 to none, local, remote and both; any other value is logged and treated as none.
	 */
	final static MixingParty getParty(int partyToMix) {
		switch (partyToMix) {
		case 0:
			return MixingParty.MIXING_PARTY_NONE;
		case 1:
			return MixingParty.MIXING_PARTY_LOCAL;
		case 2:
			return MixingParty.MIXING_PARTY_REMOTE;
		case 3:
			return MixingParty.MIXING_PARTY_BOTH;
		default:
			if (SipCcLogger.isLoggable(LogLevel.WARN_LEVEL)) {
				SipCcLogger.logSink.warn(moduleName, "?",
						"####Received INVALID value:(" + partyToMix + ")for mixing party from CCM");
			}
			return MixingParty.MIXING_PARTY_NONE;
		}
	}
}
