/*
 * Checks three things about CallState: that each state comes back from its numeric code, how each
 * state answers the outgoing, established and talking predicates, and the relative order of the
 * states' weights.
 */
package cip.callagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The call states the call control reports, and how the agent classifies and ranks them. */
class CallStateTest {

    /**
     * All 13 states the round trip covers. A state added to CallState but left out of this array
     * is not checked.
     */
    private static final CallState[] ALL = {
        CallState.INACTIVE, CallState.OFFHOOK, CallState.DIALING, CallState.PROCEEDING, CallState.RINGOUT,
        CallState.RINGIN, CallState.CONNECTED, CallState.REMOTE_IN_USE, CallState.LOCAL_HOLD,
        CallState.REMOTE_HOLD, CallState.CLAIMED, CallState.HOLD_REVERTED, CallState.WHISPER };

    @Test
    void everyStateComesBackFromItsCodeAndUnknownCodesAreInactive() {
        for (int i = 0; i < ALL.length; i++) {
            assertSame(ALL[i], CallState.fromValue(ALL[i].getCode()));
        }
        // A code that no state in ALL has falls back to INACTIVE rather than null.
        assertSame(CallState.INACTIVE, CallState.fromValue(-12345));
    }

    @Test
    void outgoingStatesAreEstablishedAndTalkingButRingInAndHoldAreNot() {
        assertTrue(CallState.DIALING.isOutgoing());
        assertTrue(CallState.RINGOUT.isEstablished());
        assertTrue(CallState.CONNECTED.isEstablished());
        assertFalse(CallState.CONNECTED.isOutgoing());
        assertTrue(CallState.WHISPER.isTalking());
        assertFalse(CallState.RINGIN.isEstablished());
        assertFalse(CallState.LOCAL_HOLD.isTalking());
    }

    @Test
    void aConnectedCallOutranksRingingAndHeldCalls() {
        // Only the order of the weights is fixed: CONNECTED > RINGIN > LOCAL_HOLD > REMOTE_IN_USE.
        // INACTIVE is pinned to exactly 0.
        assertTrue(CallState.CONNECTED.getWeight() > CallState.RINGIN.getWeight());
        assertTrue(CallState.RINGIN.getWeight() > CallState.LOCAL_HOLD.getWeight());
        assertTrue(CallState.LOCAL_HOLD.getWeight() > CallState.REMOTE_IN_USE.getWeight());
        assertEquals(0, CallState.INACTIVE.getWeight());
    }
}
