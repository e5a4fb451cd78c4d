package cip.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Services application (issue 8 job 3) in a phone started as the README starts it,
 * with the config file served by the TFTP stand-in and the service files by stubs/www.
 */
class ServicesJobTest {

    @TempDir
    File dir;

    /**
     * The Services key opens the menu at servicesURL; Select on its first item fetches that item's
     * URL, and a softkey of the page it shows fetches the softkey's URL.
     */
    @Test
    void servicesKeyShowsTheMenuAndSelectAndSoftkeysFetchTheirUrls() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 60, "/idle.xml")) {
            phone.openServices();
            Thread.sleep(2000);
            phone.push("Key:Soft1");
            assertTrue(phone.awaitRequest("GET /text.xml", 20000), phone.requests());
            // The text page's second softkey (SoftKeyItem "Menu") fetches its own URL.
            Thread.sleep(2000);
            phone.push("Key:Soft2");
            long end = System.currentTimeMillis() + 20000;
            while (phone.requests().split("GET /services.xml").length < 3 && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
            assertEquals(3, phone.requests().split("GET /services.xml").length, phone.requests());
        }
    }

    /** DialLine: pushes whose line does not parse are answered "Invalid URI" with status 1. */
    @Test
    void dialLinePushesWithoutALineAreAnsweredInvalidUri() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 60, "/idle.xml")) {
            assertTrue(phone.push("DialLine:x:1000").contains("Data=\"Invalid URI\" Status=\"1\""));
            assertTrue(phone.push("DialLine:1000").contains("Data=\"Invalid URI\" Status=\"1\""));
        }
    }

    /**
     * A URL pushed while the application is open goes to the page in front, which fetches it; an
     * Execute object runs each of its ExecuteItem URLs (execute.xml holds the text.xml URL).
     */
    @Test
    void pushedUrlOpensInThePageAndAnExecuteObjectRunsItsItems() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 60, "/idle.xml")) {
            phone.openServices();
            phone.push(phone.url("/execute.xml"));
            assertTrue(phone.awaitRequest("GET /execute.xml", 20000), phone.requests());
            assertTrue(phone.awaitRequest("GET /text.xml", 20000), phone.requests());
        }
    }
}
