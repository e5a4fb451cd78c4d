package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Line keys and their lamps with the stand-in call manager; the user is played by
 * LineKeysDriver (handset up, then down). The input stand-in prints each lamp it is asked to
 * light: "[lamp] 3 color=n mode=m" is line key n in mode m (2 lit, 1 dark).
 */
class LineKeysJobTest {

    @TempDir
    File dir;

    @Test
    void theLineKeyLampIsLitWhileItsLineHasACall() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.LineKeysDriver")) {
            assertTrue(phone.awaitOutput("KEYS on hook", 90000), phone.output().toString());
            int registered = -1, lit = -1, dark = -1;
            for (long end = System.currentTimeMillis() + 30000; dark < 0 && System.currentTimeMillis() < end; Thread.sleep(100)) {
                List<String> out = phone.output();
                registered = PhoneProcess.find(out, 0, "KEYS registered");
                lit = PhoneProcess.find(out, registered, "[lamp] 3 color=1 mode=2");
                dark = lit < 0 ? -1 : PhoneProcess.find(out, lit, "[lamp] 3 color=1 mode=1");
            }
            assertTrue(registered >= 0 && lit > registered && dark > lit, phone.output().toString());
        }
    }

    /**
     * Line key 2 pressed at the idle overview opens a call on its line (Line.handleWindowEvent: a new
     * call; the NewCall goes to the call manager with line 2, not line 1). Once that
     * call has ended, the key opens the next call on line 2 (its call view's close disabled the line).
     */
    @Test
    void aLineKeyAtIdleOpensACallOnItsLine() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.LineKeysDriver", "line")) {
            assertTrue(phone.awaitOutput("KEYS line key opens a call", 90000), phone.output().toString());
            assertTrue(callManager.log().contains("line 2 state 1"), callManager.log());
            assertTrue(phone.awaitOutput("KEYS line key opens the next call", 30000), phone.output().toString());
            for (long end = System.currentTimeMillis() + 10000; !callManager.log().contains("call 1001 line 2 state 1")
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
            assertTrue(callManager.log().contains("call 1001 line 2 state 1"), callManager.log());
        }
    }
}
