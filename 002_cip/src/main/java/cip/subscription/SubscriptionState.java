package cip.subscription;

import app.StateId;

/**
 * The subscription states in the order of the SCCP BLF codes 0 to 4 (STATE_A is code 0): the
 * SnfStatus values.
 */
public final class SubscriptionState {
	public static final StateId STATE_A = SnfStatus.NONE;
	public static final StateId STATE_B = SnfStatus.IDLE;
	public static final StateId STATE_C = SnfStatus.BUSY;
	public static final StateId STATE_D = SnfStatus.ALERTING;
	public static final StateId STATE_E = SnfStatus.UNAVAILABLE;

	private SubscriptionState() {
	}
}
