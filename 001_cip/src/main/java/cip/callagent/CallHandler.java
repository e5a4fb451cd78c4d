package cip.callagent;

/**
 * The call handler a call control protocol adapter is (001 name; the SIP adapter SipCcAdapter
 * implements it): the call agent hands it user data events (CallEventListener.onEvent), and
 * setUserHandler takes it.
 */
public interface CallHandler extends CallEventListener {
}
