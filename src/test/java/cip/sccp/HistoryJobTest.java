package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The call history lists of the directories application over calls of the
 * stand-in call manager; the user is played by cip.dir.HistoryDriver.
 */
class HistoryJobTest {

    @TempDir
    File dir;

    /**
     * The missed list shows the newest call first: Dial on its second entry calls the first caller;
     * Exit leaves the list, and that call is then the placed list's entry, whose Dial calls it again.
     */
    @Test
    void theMissedListIsNewestFirstAndDialCallsTheChosenEntryAsThePlacedListDoes() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.dir.HistoryDriver", "dial")) {
            missTwoCalls(callManager, phone);
            awaitRinging(callManager, phone, "3000");
            assertFalse(callManager.log().contains("ringing 3001"), callManager.log());
            callManager.command("hangup");
            await(phone, "DRIVER placed ringout", 60000);
            for (long end = System.currentTimeMillis() + 60000; callManager.log().split("ringing 3000", -1).length < 3
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertTrue(callManager.log().split("ringing 3000", -1).length == 3, callManager.log());
        }
    }

    /**
     * Details opens on the chosen entry and goes back to the list; Delete removes the chosen (newest)
     * entry; EditDial opens the edit page on the next entry's number: a digit typed goes in before
     * it, and Dial calls the edited number (the stand-in dials its first four digits).
     */
    @Test
    void detailsDeleteAndTheEditPageWorkOnTheChosenEntry() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.dir.HistoryDriver", "details")) {
            missTwoCalls(callManager, phone);
            await(phone, "DRIVER details", 30000);
            await(phone, "DRIVER deleted missed=1", 30000);
            await(phone, "DRIVER edited 93000", 30000);
            awaitRinging(callManager, phone, "9300");
            assertFalse(callManager.log().contains("ringing 3000"), callManager.log());
        }
    }

    /**
     * A list keeps the newest 100 calls: a call missed while the full list is open drops the oldest
     * and comes first; the list's Clear empties it.
     */
    @Test
    void theFullMissedListDropsItsOldestCallForANewOneAndClearEmptiesIt() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.dir.HistoryDriver", "limit")) {
            await(phone, "DRIVER registered", 90000);
            for (int n = 3000; n < 3100; n++) {
                callManager.command("ring " + n + "\nhangup");
            }
            await(phone, "DRIVER list missed=100", 150000);
            callManager.command("ring 3100\nhangup");
            await(phone, "DRIVER missed 100 newest 3100 oldest 3001", 90000);
            await(phone, "DRIVER cleared missed=0", 150000);
        }
    }

    /** An answered call is the Received list's entry: the list opens with its softkeys on it. */
    @Test
    void anAnsweredCallIsListedInTheReceivedList() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.dir.HistoryDriver", "received")) {
            await(phone, "DRIVER registered", 90000);
            callManager.command("ring 3002 Carol");
            await(phone, "DRIVER answered", 30000);
            callManager.command("hangup");
            await(phone, "DRIVER received 1 3002 list 2059,2060,2058,2083,2088,2056", 60000);
        }
    }

    private static void missTwoCalls(StandInCallManager callManager, PhoneProcess phone) throws Exception {
        await(phone, "DRIVER registered", 90000);
        String[] callers = {"3000 Alice", "3001 Bob"};
        for (int n = 1; n <= 2; n++) {
            callManager.command("ring " + callers[n - 1]);
            await(phone, "DRIVER ringing " + n, 30000);
            callManager.command("hangup");
            await(phone, "DRIVER missed " + n, 30000);
        }
        await(phone, "DRIVER list missed=2", 30000);
    }

    private static void awaitRinging(StandInCallManager callManager, PhoneProcess phone, String number) throws Exception {
        await(phone, "DRIVER ringout", 60000);
        for (long end = System.currentTimeMillis() + 60000; !callManager.log().contains("ringing " + number)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(callManager.log().contains("ringing " + number), callManager.log());
    }

    private static void await(PhoneProcess phone, String line, long millis) throws InterruptedException {
        assertTrue(phone.awaitOutput(line, millis), String.join("\n", phone.output()));
    }
}
