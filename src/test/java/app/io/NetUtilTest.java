/*
 * Starts NetUtilDriver in a child process with four host names, waits for it to exit cleanly, then
 * checks the line it printed for each lookup.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Host name lookups through NetUtil and the FileSystemDll library, in the running program. */
class NetUtilTest {

    @TempDir
    File dir;

    @Test
    void resolvesNamesAndReportsNamesThatDoNotResolve() throws Exception {
        // The names are a loopback name, a numeric address, a name under the reserved .invalid
        // domain, and an empty string.
        try (PhoneProcess phone = new PhoneProcess(dir, null, "app.io.NetUtilDriver",
                "localhost", "10.1.2.3", "no-such-host.invalid", "")) {
            // The test waits first for exit code 0, so the checks below pass timeout 0 and only
            // read output already there.
            assertEquals(Integer.valueOf(0), phone.awaitExit(120000), phone.output().toString());
            assertTrue(phone.awaitOutput("LOOKUP localhost -> 127.0.0.1 error 0 all [127.0.0.1", 0));
            assertTrue(phone.awaitOutput("LOOKUP 10.1.2.3 -> 10.1.2.3 error 0", 0));
            assertTrue(phone.awaitOutput("LOOKUP no-such-host.invalid -> 0.0.0.0 error " + NetUtil.DNS_NAME_ERROR + " all []", 0));
            assertTrue(phone.awaitOutput("LOOKUP  -> 0.0.0.0 error " + NetUtil.DNS_FORMAT_ERROR, 0));
        }
    }
}
