package cip.service;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The idle URL of the Services application (issue 8 job 4), in a phone started as the README starts it. */
class IdleUrlJobTest {

    @TempDir
    File dir;

    /**
     * After the idle timer the idle URL is fetched; its 401 answer is handed to the page, which
     * opens the login prompt (the response reaches the page's queue without an error); Submit on
     * the prompt sends the request again with the credentials.
     */
    @Test
    void idleUrlIsFetchedAfterTheIdleTimerAndA401PromptsAndRetriesWithTheCredentials() throws Exception {
        try (ServicesPhone phone = new ServicesPhone(dir, 3, "/secure/text.xml")) {
            assertTrue(phone.awaitRequest("GET /secure/text.xml", 60000), phone.requests());
            assertTrue(phone.requests().contains(" 401"), phone.requests());
            // Submit on the prompt sends the request again with its credentials (none typed here).
            phone.pushUntil("Key:Soft1", "GET /secure/text.xml", 2);
            assertTrue(phone.awaitRequest("with credentials", 60000), phone.requests());
            assertFalse(phone.output().contains("type:401"), phone.output());
        }
    }
}
