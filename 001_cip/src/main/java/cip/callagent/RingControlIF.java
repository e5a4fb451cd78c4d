package cip.callagent;

/**
 * The ringer service the SIP adapter's platform calls (JPlatUi.mediaRingStart/mediaRingStop):
 * start the ring of a line with a cadence and duration, stop it. It is the call agent's ring
 * request queue (CallTimeoutPolicy) under the SIP stack's names; RingerController implements it.
 */
public interface RingControlIF extends CallTimeoutPolicy {

	/** Queue a ring for line lineId (ringer cadence / render mode, alerting duration flag). */
	default int startRing(int lineId, int cadence, int duration) {
		return requestRing(lineId, duration, cadence);
	}

	/** Drop the ring request of line lineId. */
	default int stopRing(int lineId) {
		return removeRequest(lineId);
	}
}
