package app.help;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Info (help) and application status applications. */
class InfoAndStatusJobsTest {

    private static ServicePhone phone;

    @BeforeAll
    static void startPhone() throws Exception {
        phone = new ServicePhone("", "help", "appstatus", "helpprobe");
    }

    @AfterAll
    static void stop() {
        phone.close();
    }

    @Test
    void infoThenAKeyOpensTheHelpOfThatKeyFromTheInformationUrl() throws Exception {
        assertTrue(phone.read("out.txt").contains("\"Help\"/help") && phone.read("out.txt").contains("startup complete"),
                phone.read("out.txt"));
        int[] before = phone.screen();
        assertTrue(phone.push("Key:Info").contains("Status=\"0\""));
        // the information is offered once its prompt shows
        assertTrue(phone.awaitScreen(before, false));
        // while the information is offered, the speaker key shows its help (9002) instead of
        // going off hook
        assertTrue(phone.push("Key:Speaker").contains("Status=\"0\""));
        assertTrue(phone.served("GET /help.xml?") && phone.served("id=9002 200"), phone.read("www.txt"));
        // the fetched help page comes to the front: the help application takes the focus
        assertTrue(phone.printed("helpprobe focus " + HelpManager.class.getName()), phone.read("out.txt"));
        // and draws its Text below its title
        int lines = 0;
        for (long end = System.currentTimeMillis() + 60000; lines < 1 && System.currentTimeMillis() < end; Thread.sleep(200))
            lines = phone.textLines();
        assertTrue(lines >= 1, "lines of the help text");
        assertFalse(phone.read("out.txt").contains("audio path 2"), phone.read("out.txt"));
        // the Info key again closes it: the idle application takes the focus back
        assertTrue(phone.push("Key:Info").contains("Status=\"0\""));
        assertTrue(phone.printed("helpprobe focus cip.callui.CallUi from " + HelpManager.class.getName()), phone.read("out.txt"));
        // the call screen has its view back: a digit opens its dial pad, which makes it active
        assertTrue(phone.push("Key:KeyPad1").contains("Status=\"0\""));
        assertTrue(phone.printed("helpprobe active cip.callui.CallUi"), phone.read("out.txt"));
    }

    @Test
    void pushedStatusIsShownAndInitAppStatusClearsIt() throws Exception {
        int[] before = phone.screen();
        String answer = phone.post("<CiscoIPPhoneStatus><Text>Status</Text><Timer>0</Timer><LocationX>-1</LocationX>"
                + "<LocationY>-1</LocationY><Width>8</Width><Height>2</Height><Depth>2</Depth><Data>FFFF0000</Data></CiscoIPPhoneStatus>");
        assertTrue(answer.contains("Data=\"SUCCESS\" Status=\"0\""), answer);
        assertTrue(phone.awaitScreen(before, false));
        answer = phone.push("Init:AppStatus");
        assertTrue(answer.contains("<ResponseItem URL=\"Init:AppStatus\" Data=\"Success\" Status=\"0\" />"), answer);
        assertTrue(phone.awaitScreen(before, true));
    }
}
