package cip.sccp;

import static org.junit.jupiter.api.Assertions.*;

import cip.system.PhoneProcess;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Call control from the program's start, against the stand-in call manager (StandInCallManager,
 * the manifest's callmanager1): registration, an outgoing call the far end answers and
 * hangs up, filed as placed, and an incoming call the phone answers, filed as
 * received. The user is played by CallControlDriver, the far end by the stand-in's
 * console.
 */
class CallControlJobsTest {

    @Test
    void registerPlaceAndAnswerCalls() throws Exception {
        File dir = Files.createTempDirectory("callcontrol").toFile();
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallControlDriver")) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=2", 90000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER state OFFHOOK", 30000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER state RINGOUT", 30000), phone.output().toString());
            callManager.command("answer");
            assertTrue(phone.awaitOutput("DRIVER state CONNECTED", 30000), phone.output().toString());
            callManager.command("hangup");
            assertTrue(phone.awaitOutput("DRIVER state NONE placed=1 received=0", 30000), phone.output().toString());
            callManager.command("ring 3000 Caller");
            assertTrue(phone.awaitOutput("DRIVER state RINGIN", 30000), phone.output().toString());
            assertTrue(phone.awaitOutput("DRIVER state CONNECTED placed=1 received=1", 30000), phone.output().toString());
            callManager.command("hangup");
            // each call is filed under its remote party: the number dialed, the caller's number and name
            assertTrue(phone.awaitOutput("DRIVER state NONE placed=1 received=1 missed=0 to=2000/Stand-in 2000 from=3000/Caller", 30000),
                    phone.output().toString());
        }
    }

    /**
     * callmanager1 (a port nothing listens on) does not answer; the phone registers with the
     * next entry of its list: callmanager2, or the SRST router when no other call manager is named.
     */
    @ParameterizedTest
    @ValueSource(strings = {"callmanager.callmanager2.address", "srstinfo.ipaddress1"})
    void registerWithTheNextCallManager(String address) throws Exception {
        File dir = Files.createTempDirectory("failover").toFile();
        int silent;
        try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
            silent = probe.getLocalPort();
        }
        String[] properties = {
            "<property name=\"device.settings.config." + address + "\" type=\"string\" replace=\"true\">127.0.0.1</property>",
            address.startsWith("srst")
                ? "<property name=\"device.settings.config.srstinfo.port1\" type=\"integer\" replace=\"true\">2000</property>"
                : "<property name=\"device.settings.config.callmanager.callmanager2.name\" type=\"string\" replace=\"true\">127.0.0.1</property>"};
        try (StandInCallManager callManager = new StandInCallManager(dir, silent, properties);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.CallControlDriver")) {
            assertTrue(phone.awaitOutput("DRIVER registered lines=2", 90000), phone.output().toString());
            assertTrue(callManager.log().contains("register SEPLOCALHOST"), callManager.log());
        }
    }

    /** A hard reset while registered: the idle call agent lets it proceed, and the phone registers again. */
    @Test
    void registerAgainAfterARestart() throws Exception {
        File dir = Files.createTempDirectory("restart").toFile();
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.sccp.RestartDriver")) {
            boolean again = phone.awaitOutput("DRIVER registered again", 120000);
            assertTrue(again, phone.output().toString());
            // The template (fullyregistered) may come before the register message: the phone
            // registers on the connection it makes after the restart.
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                    && !registeredAgain(callManager.log()); Thread.sleep(200)) { }
            assertTrue(registeredAgain(callManager.log()), callManager.log());
            java.util.List<String> out = phone.output();
            // the trace goes on after the restart: no logger is left on a queue unloaded with it
            int restart = PhoneProcess.find(out, 0, "NativeRestartHelper: restart");
            assertTrue(restart > 0);
            assertEquals(-1, PhoneProcess.find(out, restart, "Message sink does not exist"));
            assertTrue(PhoneProcess.find(out, restart, "DevRecSm[0] registering to 127.0.0.1") > restart);
        }
    }

    /**
     * Registered, the phone sends its keepalive at the register ack's interval and
     * the call manager's answer keeps the registration; when the call manager goes, the phone
     * connects and registers again once it is back.
     */
    @Test
    void keepTheRegistrationAndRegisterAgainAfterALostConnection() throws Exception {
        File dir = Files.createTempDirectory("keepalive").toFile();
        try (StandInCallManager callManager = new StandInCallManager(dir);
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.system.SystemManager", "DEBUG")) {
            for (long end = System.currentTimeMillis() + 150000; System.currentTimeMillis() < end
                    && PhoneProcess.find(phone.trace(), 0, "[CmgrSm 0] 15 --17--> 12") < 0; Thread.sleep(500)) { }
            assertTrue(PhoneProcess.find(phone.trace(), 0, "[CmgrSm 0] 15 --17--> 12") >= 0, callManager.log());
            callManager.close();
            int before = callManager.log().length();
            callManager.restart();
            for (long end = System.currentTimeMillis() + 150000; System.currentTimeMillis() < end
                    && !callManager.log().substring(before).contains("register SEPLOCALHOST"); Thread.sleep(500)) { }
            assertTrue(callManager.log().substring(before).contains("register SEPLOCALHOST"), callManager.log());
        }
    }

    /** The call manager resets the connection while the phone answers its requests: the phone connects again. */
    @Test
    @org.junit.jupiter.api.Timeout(240)
    void connectAgainAfterAFailedAnswer() throws Exception {
        File dir = Files.createTempDirectory("reset").toFile();
        try (java.net.ServerSocket manager = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
             StandInCallManager callManager = new StandInCallManager(dir, manager.getLocalPort());
             PhoneProcess phone = new PhoneProcess(dir, callManager.classPath, "cip.system.SystemManager")) {
            manager.setSoTimeout(150000);
            try (java.net.Socket first = manager.accept()) {
                java.io.DataInputStream in = new java.io.DataInputStream(first.getInputStream());
                for (int length, type = 0; type != 1; in.skipNBytes(length - 4)) {
                    length = Integer.reverseBytes(in.readInt());
                    type = Integer.reverseBytes((int) in.readLong());
                }
                // once the phone registers (0x01): capability requests (0x9B), then the reset
                java.nio.ByteBuffer requests = java.nio.ByteBuffer.allocate(1200).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                while (requests.hasRemaining()) requests.putInt(4).putInt(0).putInt(0x9B);
                first.getOutputStream().write(requests.array());
                first.setSoLinger(true, 0);
            }
            manager.accept().close();
        }
    }

    private static boolean registeredAgain(String log) {
        return log.split("phone connected", -1).length > 2
                && log.substring(log.lastIndexOf("phone connected")).contains("register SEPLOCALHOST");
    }
}
