/*
 * Runs XmlParserDriver in a separate phone process and checks its printed lines: the service first
 * hands out an XmlNode parser, then after unload is no longer registered and returns null.
 */
package ipphone.xml;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** The XML framer/parser module as the program loads it from its manifest. */
class XmlParserServiceTest {

    @Test
    void theLoadedModuleHandsOutTheParserUntilItIsUnloaded() throws Exception {
        try (PhoneProcess phone = new PhoneProcess(Files.createTempDirectory("xml").toFile(), null,
                "ipphone.xml.XmlParserDriver")) {
            // Waiting for the unloaded line comes first because it is printed last; the other
            // checks read the output gathered by then.
            assertTrue(phone.awaitOutput("DRIVER: unloaded=", 90000), phone.output().toString());
            assertTrue(phone.output().contains("DRIVER: parser=true"), phone.output().toString());
            assertTrue(phone.output().contains("DRIVER: unloaded=true handle=null"), phone.output().toString());
        }
    }
}
