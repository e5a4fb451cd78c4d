/*
 * Sends reset requests to a ResetService and records each state its status listener reports,
 * checking which requests make a reset pending and which are ignored.
 */
package cip.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The reset requests that lead the system manager to a restart. */
class ResetServiceTest {

    private final List<ResetState> seen = new ArrayList<>();
    private final ResetService reset = new ResetService();

    ResetServiceTest() {
        // Registered in the constructor, so states from the very first call are captured.
        reset.addStatusListener(status -> seen.add(status.state));
    }

    @Test
    void hardResetBecomesPendingOnlyWhenResetIsReady() {
        reset.reset();
        reset.reset();
        assertEquals(ResetState.HARD_RESET_REQUESTED, seen.get(seen.size() - 1));
        int before = seen.size();
        // Reset ready must add exactly one state, HARD_RESET_PENDING.
        reset.pause();
        assertEquals(List.of(ResetState.HARD_RESET_PENDING), seen.subList(before, seen.size()));
        reset.enable();
        reset.suspend();
        assertEquals(ResetState.SOFT_RESET_REQUESTED, seen.get(seen.size() - 1));
    }

    @Test
    void factoryResetIsPendingAtOnceAndBlocksSoftReset() {
        reset.stop();
        assertEquals(List.of(ResetState.FACTORY_RESET_REQUEST, ResetState.FACTORY_RESET_PENDING), seen);
        // Once a factory reset is pending, suspend adds no state, so the size stays 2.
        reset.suspend();
        assertEquals(2, seen.size());
    }
}
