package cip.sccp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.system.PhoneProcess;
import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The call screen from the program's start with the call UI listed (as a target
 * module, in the call control manifest's copy), against the
 * stand-in call manager: the phone registers; lifting the handset (the hook key) opens a
 * call that the call screen takes the focus for, and putting it back ends the call.
 */
class CallScreenJobTest {

    @TempDir
    File dir;

    /** The port of the web stand-in (stubs/www) that web() started. */
    private int www;

    private Process web() throws Exception {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            www = s.getLocalPort();
        }
        return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/www/WebServer.java", "stubs/www", String.valueOf(www))
                .redirectErrorStream(true).redirectOutput(new File(dir, "www.txt")).start();
    }

    @Test
    void hookKeyOpensTheCallScreenAndHangsUp() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir, 0,
                "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>");
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallScreenDriver")) {
            for (String step : new String[] {"SCREEN registered", "SCREEN state OFFHOOK focus \"Call UI\"", "SCREEN on hook, state NONE"}) {
                assertTrue(phone.awaitOutput(step, 90000), step + ": " + phone.output().stream().filter(l -> l.startsWith("SCREEN") || l.contains("rror") || l.contains("xception")).collect(java.util.stream.Collectors.toList()));
            }
        }
    }

    /**
     * The rule "each call state shows its view and softkeys": lifting the handset opens the call in
     * the call window, and each state shows the softkey set the call manager selects for it (the
     * stand-in's sets: off hook 4, ring-out 5, connected 1) as the call screen's softkeys, and its
     * view in the call window (ring-out the call status, connected the call controls). The connected
     * call's softkeys stay drawn on the screen (the call timer's redraw of its line
     * once blanked them).
     */
    @Test
    void eachCallStateShowsItsViewAndSoftkeys() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir, 0,
                "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>");
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallWindowDriver")) {
            for (String step : new String[] {"WINDOW OFFHOOK softkeys Redial EndCall CFwdAll", "WINDOW RINGOUT softkeys EndCall", "VIEW RINGOUT CallStatusLayout"}) {
                assertTrue(phone.awaitOutput(step, 90000), step + ": " + phone.output());
            }
            callManager.command("answer");
            for (String step : new String[] {"WINDOW CONNECTED softkeys Hold EndCall Trnsfer Confrn", "VIEW CONNECTED CallControlsA", "ROW CONNECTED drawn",
                    "WINDOW LOCALHOLD softkeys Resume NewCall EndCall", "VIEW LOCALHOLD CallControlsE"}) {
                assertTrue(phone.awaitOutput(step, 90000), step + ": " + phone.output());
            }
        }
    }

    /**
     * A call ringing in on the idle phone (the stand-in's ring) opens its line: the call window shows
     * the ringing view and the call screen the ring-in softkeys (the stand-in's set 3); its Answer
     * (Soft1) connects it, with the connected softkeys and controls.
     */
    @Test
    void aRingingCallShowsItsViewAndSoftkeys() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir, 0,
                "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>");
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallWindowDriver", "ringin")) {
            assertTrue(phone.awaitOutput("WINDOW NONE softkeys Redial NewCall CFwdAll DND", 90000), phone.output().toString());
            callManager.command("ring 3000 Alice");
            for (String step : new String[] {"WINDOW RINGIN softkeys Answer EndCall", "VIEW RINGIN CallControlsG",
                    "WINDOW CONNECTED softkeys Hold EndCall Trnsfer Confrn", "VIEW CONNECTED CallControlsA"}) {
                assertTrue(phone.awaitOutput(step, 90000), step + ": " + phone.output());
            }
        }
    }

    /**
     * The same with the idle URL's page in front: the ring-in brings the call
     * screen forward with the ring-in softkeys, and its Answer (soft key 11) connects the call.
     */
    @Test
    void aCallRingingInOverTheIdlePageShowsItsSoftkeys() throws Exception {
        Process web = web();
        try (StandInCallManager callManager = new StandInCallManager(dir, 0,
                "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>");
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallWindowDriver", "ringin", "http://127.0.0.1:" + www + "/idle.xml")) {
            // The idle page in front: the focused application's softkeys are the page's (none).
            for (long end = System.currentTimeMillis() + 90000; phone.output().stream().noneMatch(l -> l.matches("WINDOW NONE softkeys *"))
                    && System.currentTimeMillis() < end; Thread.sleep(200));
            assertTrue(phone.output().stream().anyMatch(l -> l.matches("WINDOW NONE softkeys *")), phone.output().toString());
            callManager.command("ring 7788 Bob");
            for (String step : new String[] {"WINDOW RINGIN softkeys Answer EndCall", "WINDOW CONNECTED softkeys Hold EndCall"}) {
                assertTrue(phone.awaitOutput(step, 90000), step + ": " + phone.output());
            }
            assertTrue(callManager.log().contains("soft key 11"), callManager.log());
        } finally {
            web.destroyForcibly();
        }
    }

    /**
     * A call ringing in while the Services menu keeps the focus (pressed after an earlier call, over the dial pad,
     * whose timeout behind it leaves the menu drawn: it was once wiped) draws
     * nothing over the menu (the call's row, reused, once drew its ringing view there);
     * after it ended there another rings in and Speaker answers it, the menu still in front and drawn
     * (the call's line opened behind it); Services put away, the call screen shows the connected call
     * (the call screen had entered its overview behind the menu and opened the call's line no more).
     */
    @Test
    void aCallRingingInBehindTheServicesMenuDrawsNothingOverIt() throws Exception {
        Process web = web();
        try (StandInCallManager callManager = new StandInCallManager(dir, 0,
                "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>");
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallWindowDriver", "ringin", "http://127.0.0.1:" + www + "/services.xml", "services")) {
            assertTrue(phone.awaitOutput("WINDOW NONE softkeys Redial NewCall CFwdAll DND", 90000), phone.output().toString());
            callManager.command("ring 7001 Ann");
            assertTrue(phone.awaitOutput("WINDOW CONNECTED softkeys Hold EndCall", 30000), phone.output().toString());
            callManager.command("hangup");
            assertTrue(phone.awaitOutput("MENU shown", 30000), phone.output().toString());
            callManager.command("ring 7002 Ben");
            assertTrue(phone.awaitOutput("MENU kept 1", 20000), phone.output().toString());
            callManager.command("hangup");
            for (long end = System.currentTimeMillis() + 20000; phone.output().stream().filter(l -> l.startsWith("WINDOW NONE softkeys Select")).count() < 2
                    && System.currentTimeMillis() < end; Thread.sleep(200));
            callManager.command("ring 7003 Cy");
            assertTrue(phone.awaitOutput("MENU kept 2", 20000), phone.output().toString());
            assertTrue(phone.awaitOutput("MENU kept 3", 20000), phone.output().toString());
            for (long end = System.currentTimeMillis() + 20000; phone.output().stream().filter(l -> l.startsWith("WINDOW CONNECTED softkeys Hold EndCall")).count() < 2
                    && System.currentTimeMillis() < end; Thread.sleep(200));
            assertTrue(phone.output().stream().filter(l -> l.startsWith("WINDOW CONNECTED softkeys Hold EndCall")).count() == 2, phone.output().toString());
        } finally {
            web.destroyForcibly();
        }
    }

    /**
     * The line overview shows its lines' labels in its slots (1001, 1002), and a call's caller label
     * (the called party's name) in the first slot once the call manager names it; once the call
     * ends the slot shows its number alone (it was once drawn over the call's label), and the
     * title bar the clock and the line's text side by side again (after a call longer
     * than the task bar's reorder period they once took turns, the line's text where the clock draws).
     */
    @Test
    void theOverviewSlotsShowTheLineLabelsAndTheCallersLabel() throws Exception {
        try (StandInCallManager callManager = new StandInCallManager(dir, 0,
                "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>");
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallScreenDriver", "slots")) {
            for (String step : new String[] {"SCREEN slots 1001 1002", "SCREEN caller label Stand-in 2000 drawn", "SCREEN slot 1001 alone", "SCREEN title bar clock and line"}) {
                assertTrue(phone.awaitOutput(step, 90000), step + ": " + phone.output());
            }
        }
    }
}
