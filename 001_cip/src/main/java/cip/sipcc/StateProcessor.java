package cip.sipcc;

/**
 * One SIP call state (StateHandler maps the stack's state codes to these): process runs when an
 * observed call enters the state and returns 0.
 */
interface StateProcessor {

	int process(Object observedCall);
}
