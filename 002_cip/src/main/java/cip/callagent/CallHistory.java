/*
 * Keeps a cache of in-progress calls, keyed by call id, and files each call into one of four
 * shared history properties (missed, received, placed, intercom) once its kind is known. addCall
 * routes each event: redirect mode 2 goes to handleRedirectEvent, inbound and forwarded calls go
 * to handleStandardEvent, and outbound calls are handled inline. An INACTIVE event removes the
 * call from the cache. All state is static, and reset must run before any other method, because
 * the cache and the four properties stay null until it does.
 */
package cip.callagent;

import cip.notify.CallNotifier;
import java.util.Hashtable;

final class CallHistory implements CallAgentUi
{
	/**
	 * Maps an Integer call id to its CallRecord2. An entry leaves on an INACTIVE event or
	 * removeCall, and show and hide drop every entry.
	 */
	private static Hashtable calls;
	
	/**
	 * An entry's history field holds the one of these properties it was filed in. Each handler
	 * sets that field only while it is null, so an entry is filed at most once.
	 */
	private static CallHistoryProperty missedCall;
	private static CallHistoryProperty receivedCall;
	private static CallHistoryProperty placedCall;
	private static CallHistoryProperty intercomCall;
	
 	private static CallAgentUi INSTANCE = new CallHistory();

	private CallHistory()
	{
		super();
	}

	public void reset()
	{
		// Replacing the table drops every cached call. 325 is only the initial capacity.
		calls = new Hashtable(325);
		
		missedCall = CallHistoryProperty.getOrCreate("device.calls.missed");
		receivedCall = CallHistoryProperty.getOrCreate("device.calls.received");
		placedCall = CallHistoryProperty.getOrCreate("device.calls.placed");
		intercomCall = CallHistoryProperty.getOrCreate("device.calls.intercom");
	}
	
	/**
	 * Updates or creates the cached entry for callId from the record's call info. The record is
	 * dereferenced on every path, so it must not be null.
	 */
	public void addCall(final Integer callId, final CallState state, final CallAgentCall record,
							final int lineIndex, final String number, final String name, final int redirectMode)
	{
		CallRecord2 entry = null;
		// Redirect mode 2 is checked first, so such events are filed as intercom whatever the line
		// direction. A direction other than the three checked below changes nothing except the
		// INACTIVE removal.
		if (redirectMode == 2) {

			this.handleRedirectEvent(record, state, callId, lineIndex, number, name);

		} else if (record.getLineState() == CallDirection.INBOUND
				|| record.getLineState() == CallDirection.FORWARD) {

			this.handleStandardEvent(record, state, callId, lineIndex, number, name);

		} else if (record.getLineState() == CallDirection.OUTBOUND) {
			// The first outbound event creates the entry. Later events only refresh its title.
			entry = (CallRecord2) calls.get(callId);
			if (null == entry) {
				entry = new CallRecord2(lineIndex, record.getCallInfo().destination.first,
						record.getCallInfo().destination.second, record.getCallInfo().origin.first, record.getCallInfo().origin.second,
						callId, state, number, name, record.getCallInfo().callType.toString());
				calls.put(callId, entry);
			} else {
				// The title is refreshed only while the stored label still equals the destination
				// number. The destination name goes in first, and a non-empty remote channel name
				// then overrides it. Example: destination name "Sales" and remote name "Ann" leave
				// the title "Ann".
				if (entry.entries[0].label.equals(record.getCallInfo().destination.second)) {
					if (!entry.entries[0].title.equals(record.getCallInfo().destination.first)) {
						entry.entries[0].title = record.getCallInfo().destination.first;
						placedCall.setPropertyChanged();
					}
					//a known target name replaces the caller name
					if (!entry.entries[0].title.equals(record.getRemoteChannel().first)
					&& !record.getRemoteChannel().first.equals("")) {
						entry.entries[0].title = record.getRemoteChannel().first;
						placedCall.setPropertyChanged();
					}
				}

				// If the call id equals the entry's rank and the title is still empty, the remote
				// channel name is used.
				if (callId.intValue() == entry.getRank().intValue()
				&& entry.entries[0].title.equals("")
				&& !record.getRemoteChannel().first.equals("")) {
					entry.entries[0].title = record.getRemoteChannel().first;
					placedCall.setPropertyChanged();
				}
			}
			// A placed call is filed on its first PROCEEDING event, which can be the event that
			// created it. An outbound call that never proceeds never reaches placedCall.
			if (state == CallState.PROCEEDING) {
				if (null == entry.history) {
					entry.history = placedCall;
					placedCall.addCall(entry);
				}
			}
			// The duration comes from the record's timer and is set only for filed calls. This
			// runs before the removal below, while the entry is still at hand.
			if (state == CallState.INACTIVE && null != entry.history) {
				entry.setDurationFromCall(record.getTimer());
			}
		}
		
		//finished calls leave the cache
		if (state == CallState.INACTIVE) {
			// Removal follows the handlers so they still see the entry on its last event. A later
			// event with the same id starts a new entry.
			calls.remove(callId);
		}
	}
	
	/**
	 * Returns true only if callId is cached. In that case the label is overwritten with number,
	 * and the title is overwritten only by a non-empty name.
	 */
	public boolean checkAccess(final Integer callId, final int callIndex, final String number, final String name, final String routeCalls)
	{
		if (calls.containsKey(callId)) {
			final CallRecord2 entry = (CallRecord2) calls.get(callId);
			entry.entries[0].label = number;
			//the name is only updated when one is given
			if (!name.equals("")) {
				entry.entries[0].title = name;
			}
			placedCall.setPropertyChanged();
			
			return true;
		}
		
		return false;
	}
	
	public boolean checkPassword(final Integer callId, final String number, final String name)
	{
		return true;
	}
	
	/**
	 * Both show and hide empty the cache, so events for calls already seen start new entries
	 * afterwards.
	 */
	public final void show()
	{
		calls.clear();
	}
	public final void hide()
	{
		calls.clear();
	}
	public final void removeCall(final Integer callId)
	{
		calls.remove(callId);
	}
	
	/**
	 * The single shared instance, created when the class loads.
	 */
	public static final CallAgentUi getInstance()
	{
		return INSTANCE;
	}
	
	//files inbound and forwarded calls as missed or received and drives the call notifications
	private static void handleStandardEvent(final CallAgentCall record, final CallState state,
											final Integer callId, final int lineIndex, final String number, final String name)
	{
		boolean handled = false;
		// The remote party for these calls comes from the origin of the call info.
		String actualName = record.getCallInfo().origin.first;
		String actualNumber = record.getCallInfo().origin.second;
		
		CallRecord2 entry = (CallRecord2) calls.get(callId);
		// On the first event a notification is shown unless the call is already INACTIVE. The
		// entry keeps this first state, and later events are classified against it.
		if (null == entry) {
			if (state != CallState.INACTIVE) {
				CallNotifier.showNotification(callId.intValue(), actualName, actualNumber);
			}
		
			entry = new CallRecord2(lineIndex, record.getCallInfo().destination.first,
					record.getCallInfo().destination.second, actualName, actualNumber,
					callId, state, number, name, record.getCallInfo().callType.toString());
			calls.put(callId, entry);
		} else if (null == entry.history) {
			CallHistoryProperty history = null;
			
			// Example: RINGIN followed by INACTIVE is filed as missed. RINGIN, then OFFHOOK
			// (stored), then a state whose isConnected() is true is filed as received, with the
			// start time taken at that moment. In these two branches entry.state is not updated.
			if (state == CallState.INACTIVE && entry.state == CallState.RINGIN) {
				history = missedCall;
				CallNotifier.clearNotification(callId.intValue());
				handled = true;
			} else if (state.isConnected() && entry.state == CallState.OFFHOOK) {
				history = receivedCall;
				entry.setStartTime(System.currentTimeMillis());
				handled = true;
				CallNotifier.clearNotification(callId.intValue());
			} else {
				//remember the state until the call can be classified
				entry.state = state;
			}
			
			// This runs whether or not the call was classified above. RINGIN shows the
			// notification again, and INACTIVE, CONNECTED and REMOTE_IN_USE clear it, so a clear
			// can repeat the one made above.
			if (state == CallState.RINGIN) {
				CallNotifier.showNotification(callId.intValue(), actualName, actualNumber);
			} else if (state == CallState.INACTIVE || state == CallState.CONNECTED
						|| state == CallState.REMOTE_IN_USE) {
				CallNotifier.clearNotification(callId.intValue());
			}
			// A remote number that differs from the stored one rebuilds the second display entry
			// from the current info. Otherwise an empty stored name is filled in.
			if (!entry.entries[0].number.equals(actualNumber)) {
				entry.entries[1] = new DisplayEntry(record.getCallInfo().destination.first,
						record.getCallInfo().destination.second, actualName, actualNumber);
			} else if (!entry.entries[0].name.equals(actualName)
				 	&& entry.entries[0].name.equals("")) {
				entry.entries[0].name = actualName;
			}

			// Filing comes last, so the entry already holds its updated display data when it is
			// added.
			if (null != history) {
				entry.history = history;
				history.addCall(entry);
			}
		} else {
			// For a filed call, INACTIVE fixes the duration using the current time.
			if (state == CallState.INACTIVE) {
				entry.updateDuration(System.currentTimeMillis());
			}

			if (!entry.entries[0].number.equals(actualNumber)) {
				// An entry filed in the placed history keeps its second display entry unchanged.
				if (!entry.history.getName().equals("device.calls.placed")) {
					entry.entries[1] = new DisplayEntry(record.getCallInfo().destination.first,
							record.getCallInfo().destination.second, actualName, actualNumber);
					entry.history.setPropertyChanged();
				}
			} else if (!entry.entries[0].name.equals(actualName)
				 	&& entry.entries[0].name.equals("")) {
				entry.entries[0].name = actualName;
				entry.history.setPropertyChanged();
			}
		}
	}

	//files redirected calls as intercom calls
	private static void handleRedirectEvent(final CallAgentCall record, final CallState state,
							   final Integer callId, final int lineIndex, final String number, final String name)
	{
		String actualName = record.getCallInfo().origin.first;
		String actualNumber = record.getCallInfo().origin.second;
		CallRecord2 entry = (CallRecord2) calls.get(callId);
		// Every call in this handler is filed as intercom.
		CallHistoryProperty history = intercomCall;

		// The first event only creates the entry. Filing waits for a later WHISPER event, even if
		// this first event is WHISPER.
		if (null == entry) {
			entry = new CallRecord2(lineIndex, record.getCallInfo().destination.first,
					record.getCallInfo().destination.second, actualName, actualNumber,
					callId, state, number, name, record.getCallInfo().callType.toString());
			calls.put(callId, entry);
		} else {
			// Only an INBOUND call type fills in a stored number or name, and only when that field
			// is empty.
			if (record.getCallInfo().callType == CallDirection.INBOUND) {
				//fill in an empty remote number and name
				if (!entry.entries[0].number.equals(actualNumber)
					 && entry.entries[0].number.equals("")) {
					entry.entries[0].number = actualNumber;
				}
				if (!entry.entries[0].name.equals(actualName)
				 	&& entry.entries[0].name.equals("")) {
					entry.entries[0].name = actualName;
				}
			}

			// The call is filed on the first WHISPER event after creation, and its start time is
			// set to that moment.
			if (state == CallState.WHISPER && null == entry.history) {
				entry.history = history;
				entry.setStartTime(System.currentTimeMillis());
				history.addCall(entry);
			} else if (state == CallState.INACTIVE && null != entry.history) {
				entry.updateDuration(System.currentTimeMillis());
			} else if (null != entry.history) {
				entry.state = state;
				entry.setCallType(record.getCallInfo().callType.toString());
				if (entry.entries[0].title.equals("")) {
					entry.entries[0].title = record.getCallInfo().destination.first;
				}
			
				entry.history.setPropertyChanged();
			}
		}
	}
}
