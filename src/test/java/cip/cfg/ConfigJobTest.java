package cip.cfg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/**
 * The configuration job as the program runs it: at start the config manager asks the TFTP server
 * (the stand-in of stubs/tftp, on this machine) for SEPLOCALHOST.cnf.xml, falls back to
 * XMLDefault.cnf.xml when the server has no such file, and applies what it read.
 */
class ConfigJobTest extends ConfigPhone {

    @Test
    void missingDeviceFileFallsBackToTheDefaultFile() throws Exception {
        startPhone(startServer("XMLDefault.cnf.xml"));
        assertTrue(await(dir.resolve("server.log"), "RRQ XMLDefault.cnf.xml", 90000),
                Files.readString(dir.resolve("phone.log")));
        assertTrue(indexOf("server.log", "RRQ SEPLOCALHOST.cnf.xml") >= 0);
        assertTrue(indexOf("server.log", "RRQ SEPLOCALHOST.cnf.xml")
                < indexOf("server.log", "RRQ XMLDefault.cnf.xml"), "device file asked first");
        // The default file was parsed and applied: its (empty) load server was taken.
        assertTrue(await(dir.resolve("java.trace"), "LOAD_SERVER property set to", 30000));
    }

    /** With encrConfig on, the missing device file is asked once more (authenticated), then the default file. */
    @Test
    void missingDeviceFileWithEncrConfigFallsBackToTheDefaultFile() throws Exception {
        int port = startServer("XMLDefault.cnf.xml");
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        Files.writeString(xml.resolve("targetManifest.xml"), Files.readString(Path.of(
                "002_cip/src/main/resources/resources/xml/targetManifest.xml")).replace("<add>",
                "<add><property name=\"device.settings.config.encrConfig\" type=\"boolean\" replace=\"true\">true</property>"));
        startPhone(port, dir.resolve("cp") + java.io.File.pathSeparator);
        assertTrue(await(dir.resolve("server.log"), "RRQ XMLDefault.cnf.xml", 90000),
                Files.readString(dir.resolve("server.log")));
    }

    @Test
    void deviceFileIsReadAndApplied() throws Exception {
        startPhone(startServer("SEPLOCALHOST.cnf.xml", "XMLDefault.cnf.xml"));
        assertTrue(await(dir.resolve("java.trace"), "LoadId from Config", 90000),
                Files.readString(dir.resolve("phone.log")));
        assertTrue(indexOf("server.log", "RRQ SEPLOCALHOST.cnf.xml") >= 0);
        assertTrue(indexOf("server.log", "RRQ XMLDefault.cnf.xml") < 0, "no fallback");
    }

    @Test
    void aLoadOtherThanTheRunningOneStartsTheFirmwareUpgrade() throws Exception {
        int port = startServer("XMLDefault.cnf.xml");
        Files.writeString(dir.resolve("tftp/SEPLOCALHOST.cnf.xml"), Files.readString(Path.of(
                "stubs/tftp/files/SEPLOCALHOST.cnf.xml")).replace("<loadInformation></loadInformation>",
                "<loadInformation>NEXT-LOAD</loadInformation>"));
        startPhone(port);
        assertTrue(await(dir.resolve("java.trace"), "LoadId from Config: NEXT-LOAD", 90000),
                Files.readString(dir.resolve("phone.log")));
        assertTrue(await(dir.resolve("java.trace"), "FirmwareUpgrade.upgradeFirmware() result:", 30000));
    }
}
