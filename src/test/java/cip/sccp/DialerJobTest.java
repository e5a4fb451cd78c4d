package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dialer and its rule, dial matching, with the stand-in call manager; the user is
 * played by DialerDriver.
 */
class DialerJobTest {

    @TempDir
    File dir;

    /**
     * After calls to 2000, 1001 and 2001, a 1 typed at the idle overview opens the dial pad with
     * it, drawn (after a call it once was not), the first placed call the pad lists is 1001, the only one that starts with 1, and Dial
     * calls it (the call manager rings 1001 a second time). The call starts while the pad is open, a
     * child of the line overview beside the lines: the overview passes over it when it picks the line
     * to show and pauses or resumes the lines, with no ClassCastException, until the call ends.
     */
    @Test
    void aDigitAtIdleOpensTheDialPadListingThePlacedCallsItStartsAndDialsOne() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.DialerDriver")) {
            for (String step : new String[] {"DIALER placed 3", "DIALER pad 1 drawn", "DIALER row 1001", "DIALER dialed RINGOUT", "DIALER ended true"}) {
                assertTrue(phone.awaitOutput(step, 90000), step + ": " + phone.output());
            }
            for (long end = System.currentTimeMillis() + 10000; callManager.log().split("ringing 1001", -1).length < 3
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertEquals(3, callManager.log().split("ringing 1001", -1).length, callManager.log());
            assertFalse(phone.output().toString().contains("ClassCastException"), phone.output().toString());
        }
    }

    /**
     * A digit typed after the first narrows the pad's list to the placed calls that start with
     * both: after 1 and 0 the first listed is still 1001 (the list was emptied before it was
     * filtered, leaving only the typed entry), and Dial calls it.
     */
    @Test
    void aSecondDigitNarrowsThePlacedCallsListed() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.DialerDriver", "narrow")) {
            for (String step : new String[] {"DIALER placed 3", "DIALER row 1001", "DIALER dialed RINGOUT"}) {
                assertTrue(phone.awaitOutput(step, 90000), step + ": " + phone.output());
            }
        }
    }

    /**
     * A number no placed call starts with is dialed as typed, less the digit Delete took: the call
     * manager rings 9000. The pad then goes and the call screen keeps the focus (it
     * was once put away, and Settings came up over the call).
     */
    @Test
    void dialCallsATypedNumberThatNoPlacedCallStartsWith() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.DialerDriver", "unmatched")) {
            assertTrue(phone.awaitOutput("DIALER dialed typed", 90000), phone.output().toString());
            for (long end = System.currentTimeMillis() + 10000; !callManager.log().contains("ringing 9000;") && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertTrue(callManager.log().contains("ringing 9000;"), callManager.log());
            assertTrue(phone.awaitOutput("DIALER focus after Dial \"Call UI\"", 30000), phone.output().toString());
        }
    }

    /**
     * Dial on an entry Delete has emptied hands the call agent an empty number: the phone goes off
     * hook (dial tone) with nothing to dial, on the speaker (the handset is down).
     */
    @Test
    void dialOnAnEmptyEntryGoesOffHookWithoutANumber() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.DialerDriver", "empty")) {
            assertTrue(phone.awaitOutput("DIALER empty '' OFFHOOK", 90000), phone.output().toString());
            assertTrue(phone.awaitOutput("MediaTermination: audio path 2", 30000), phone.output().toString());
        }
    }

    /**
     * The dial pad holds the hook switch while it is open: the handset lifted there goes off hook
     * and dials the number typed on it, once and in order (the call manager rings 9000). A pad that
     * timed out before it gave the hook switch back (its first digit, 5, once went ahead of
     * the number) and left the digit keys to the overview (no pad opened again); the pad's bubble leaves the idle rows
     * with it (it once stayed over them).
     */
    @Test
    void theHandsetLiftedOnTheOpenDialPadDialsItsNumber() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.DialerDriver", "hook")) {
            assertTrue(phone.awaitOutput("DIALER rows ", 90000), phone.output().toString());
            assertTrue(phone.output().toString().contains("DIALER rows whole"), phone.output().toString());
            assertTrue(phone.awaitOutput("DIALER hook ", 120000), phone.output().toString());
            for (long end = System.currentTimeMillis() + 10000; !callManager.log().contains("ringing ") && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertTrue(callManager.log().contains("ringing 9000;"), callManager.log());
        }
    }
}
