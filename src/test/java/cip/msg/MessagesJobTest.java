package cip.msg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.help.ServicePhone;
import org.junit.jupiter.api.Test;

/** The Messages application, its page naming the config file's messagesURL. */
class MessagesJobTest {

    @Test
    void messagesKeyOpensTheMessagesPageWithItsEntries() throws Exception {
        try (ServicePhone phone = new ServicePhone("<messagesURL>http://127.0.0.1:8081/services.xml</messagesURL>", "messages", "helpprobe")) {
            // the page takes the URL when the application starts: start again with the applied config
            phone.boot();
            assertTrue(phone.read("out.txt").contains("\"Messages\"/messages") && phone.read("out.txt").contains("startup complete"),
                    phone.read("out.txt"));
            assertTrue(phone.push("Key:Messages").contains("Status=\"0\""));
            // the page lists the call history entry and the entries of the messages service (fetched once
            // the application has the focus, which can come late on a busy machine)
            assertTrue(phone.printed("helpprobe focus " + Messages.class.getName()), phone.read("out.txt"));
            assertTrue(phone.served("GET /services.xml?locale="), phone.read("www.txt"));
            int lines = 0;
            for (long end = System.currentTimeMillis() + 60000; lines < 4 && System.currentTimeMillis() < end; Thread.sleep(200))
                lines = phone.textLines();
            assertTrue(lines >= 4, "rows of the messages page: " + lines);
        }
    }
}
