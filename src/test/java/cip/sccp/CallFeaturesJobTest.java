package cip.sccp;

import static org.junit.jupiter.api.Assertions.*;

import cip.callagent.ForwardProperty;
import cip.system.PhoneProcess;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Call features from the program's start, against the stand-in call manager (StandInCallManager): the soft
 * keys of the call manager's template (hold, resume, transfer, conference, redial, forward all,
 * do not disturb) go to the call manager, and the call states and the forward status it answers
 * with reach the call agent. CallFeaturesDriver presses the keys; the far end is the stand-in's
 * console.
 */
class CallFeaturesJobTest {

    private PhoneProcess phone;
    private File commands;
    private int seen;

    @Test
    void softKeysReachTheCallManager() throws Exception {
        File dir = Files.createTempDirectory("callfeatures").toFile();
        commands = new File(dir, "commands.txt");
        commands.createNewFile();
        try (StandInCallManager callManager = new StandInCallManager(dir, 0,
                "<property name=\"device.system.targetmodules\" type=\"stringList\" replace=\"true\">callui</property>");
             PhoneProcess p = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallFeaturesDriver", commands.getPath())) {
            File log = callManager.log;
            phone = p;
            await("FEATURES registered");
            // NewCall at idle goes out on the speaker that the call manager turns on (speaker mode),
            // and one Speaker press ends the call
            user("key NewCall");
            int newCall = seen;
            await("MediaTermination: audio path 2");
            // Speaker once the phone shows the call off hook: pressed before (the call's state comes apart
            // from the speaker mode), it ends the call and the late state turns the speaker on again
            seen = newCall;
            await("FEATURES OFFHOOK");
            user("push Key:Speaker");
            await("MediaTermination: audio path 7");
            awaitLog(log, "phone on-hook");
            // the speed dial's call goes out on the speaker too; the far end hanging up before it
            // answers (once the phone shows it ringing out) takes the speaker off
            user("push Key:Line3");
            int speedDial = seen;
            await("MediaTermination: audio path 2");
            seen = speedDial;
            await("FEATURES RINGOUT");
            callManager.command("hangup");
            await("MediaTermination: audio path 7");
            user("button 7 7", "dial 2000");
            // the stand-in's third call (1002) rings out; the speed dial's RINGOUT may be printed after the line last read
            awaitLog(log, "call 1002 line 1 state 3");
            callManager.command("answer");
            await("FEATURES CONNECTED ");
            user("key Hold");
            await("FEATURES LOCALHOLD ");
            user("key Resume");
            await("FEATURES CONNECTED ");
            // transfer: the first press holds the call and opens a new one for the target, dialled
            // on the keypad (pushed keys: each plays its DTMF and goes to the call manager)
            user("key Trnsfer");
            // the call screen shows the new call, its off-hook softkeys, before it is dialled
            await("OFFHOOK", "LOCALHOLD", "softkeys Redial EndCall CFwdAll");
            user("push Key:KeyPad3", "push Key:KeyPad0", "push Key:KeyPad0", "push Key:KeyPad0");
            await("MediaTermination: DTMF 3 on");
            await("RINGOUT", "LOCALHOLD");
            callManager.command("answer");
            // the line's slot shows the connected new call's caller while the held one waits
            await("CONNECTED", "LOCALHOLD", "slot=Stand-in 3000");
            user("key Trnsfer");
            await("FEATURES forward=");
            // redial calls 3000 again; a conference joins a second call to it
            user("key Redial");
            await("FEATURES RINGOUT ");
            callManager.command("answer");
            await("FEATURES CONNECTED ");
            user("key Confrn");
            await("OFFHOOK", "LOCALHOLD");
            user("dial 4000");
            await("RINGOUT", "LOCALHOLD");
            callManager.command("answer");
            await("CONNECTED", "LOCALHOLD");
            user("key Confrn");
            // the joined call's new caller label (the conference) shows in the line's slot
            await("FEATURES CONNECTED forward", "slot=Conference");
            user("key EndCall");
            awaitLog(log, "phone end call");
            await("FEATURES forward=");
            user("key CFwdAll");
            await("FEATURES forward=3000;");
            user("key CFwdAll");
            await("FEATURES forward=;");
            // do not disturb: the call manager refuses calls while it is on
            user("key DND");
            awaitLog(log, "do not disturb on");
            callManager.command("ring 3000 Caller");
            awaitLog(log, "refused");
            user("key DND");
            awaitLog(log, "do not disturb off");
            // with the handset down (the call manager hears of it after the path is printed; a call
            // rung in before that is ended by it), calls answered on the speaker (which silences the
            // ringer itself) leave the ringer to ring each later call
            int logged = callManager.log().length();
            user("button 7 6");
            await("MediaTermination: audio path 7");
            awaitLog(log, "<- 0x7 ", logged);
            callManager.command("ring 3000 Caller");
            await("FEATURES RINGIN ");
            for (int round = 0; round < 3; round++) {
                user("key Answer");
                await("MediaTermination: audio path 2");
                callManager.command("hangup");
                await("MediaTermination: audio path 7");
                callManager.command("ring 3001 Carol");
                await("MediaTermination: ringing tone");
            }
        }
    }

    /** Clearing the forward numbers commits them, so the cleared numbers are what is stored. */
    @Test
    void resetForwardNumbersAreCommitted() {
        ForwardProperty forward = new ForwardProperty(1);
        forward.setUnconditionalNumber("3000");
        forward.reset();
        assertEquals("", forward.getUnconditionalNumber());
        assertFalse(forward.hasChanged(), "cleared numbers left uncommitted");
    }

    /**
     * A pushed UserData: URI (also UserDataSoftKey:, UserCallDataSoftKey:) reaches the call
     * manager as user data of the line; EditDial: opens the dial page on its number;
     * AppDisable:/AppEnable: switch the call features off and on.
     */
    @Test
    void pushedUrisReachTheCallControl() throws Exception {
        File dir = Files.createTempDirectory("callpush").toFile();
        commands = new File(dir, "commands.txt");
        commands.createNewFile();
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess p = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallFeaturesDriver", commands.getPath())) {
            File log = callManager.log;
            phone = p;
            await("FEATURES registered");
            user("push UserData:1:hello");
            awaitLog(log, "user data app 1 line 0 call 0: hello");
            // with a soft key first: the data goes out the same way, the call's one with its line and call ids
            user("push UserDataSoftKey:Exit:2:abc");
            awaitLog(log, "user data app 2 line 0 call 0: abc");
            user("push UserCallDataSoftKey:Exit:1:2:3:4:xyz");
            awaitLog(log, "user data app 1 line 2 call 3: xyz");
            // EditDial: opens the dial page on the number, to be edited before it is dialled
            user("push EditDial:1234", "edit");
            await("FEATURES edit 1234");
            user("push AppDisable:0");
            await("enabled=false");
            user("push AppEnable:0");
            await("enabled=true");
        }
    }

    private void user(String... lines) throws Exception {
        try (FileWriter w = new FileWriter(commands, true)) {
            for (String l : lines) {
                w.write(l + "\n");
            }
        }
    }

    /** Waits for a printed line after the last one matched that holds every part. */
    private void await(String... parts) throws Exception {
        for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            List<String> out = phone.output();
            int i = PhoneProcess.find(out, seen, parts);
            if (i >= 0) {
                seen = i + 1;
                return;
            }
        }
        fail(String.join(" ", parts) + " not printed after line " + seen + ": " + phone.output().stream().filter(l -> l.startsWith("FEATURES") || l.contains("xception")).collect(java.util.stream.Collectors.toList()));
    }

    /** Waits for the stand-in call manager to log the text. */
    private static void awaitLog(File log, String text) throws Exception {
        awaitLog(log, text, 0);
    }

    /** Waits for the stand-in call manager to log the text after its first from characters. */
    private static void awaitLog(File log, String text, int from) throws Exception {
        for (long end = System.currentTimeMillis() + 90000; new String(Files.readAllBytes(log.toPath())).indexOf(text, from) < 0; Thread.sleep(100)) {
            assertTrue(System.currentTimeMillis() < end, text + " not in " + new String(Files.readAllBytes(log.toPath())));
        }
    }
}
