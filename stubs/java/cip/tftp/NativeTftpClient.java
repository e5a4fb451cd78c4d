package cip.tftp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.time.Duration;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;

import cip.props.Property;
import cip.props.StringProperty;

/**
 * Stand-in for the phone's native TFTP client library. Reads files from a TFTP server for real
 * (the protocol is done by Apache commons-net). An empty address means the configured server,
 * device.settings.network.tftpaddress1; the port is the system property tftp.port (default 69).
 * Results are the status codes the callers read: 0 done, 2 file not found, 4 access violation,
 * 7 no answer from the server, other server errors 1.
 * The signed-file check of readAndCommonKeyVfy belongs to the security chip and is not made; the
 * file is also copied to the map file, where the phone leaves a verified file.
 */
public final class NativeTftpClient {

    private NativeTftpClient() {
    }

    public static void init() {
    }

    public static void shutdown() {
    }

    /** The type of service of the library's packets; the stand-in sends with the default. */
    public static int changeTos(int tos) {
        return 0;
    }

    public static int read(String ipAddress, String srcFile, String destPath, int priority) {
        String server = ipAddress;
        if (server == null || server.equals("")) {
            server = ((StringProperty) Property.getProperty(
                    "device.settings.network.tftpaddress1")).getValue();
        }
        File dest = new File(destPath);
        File part = new File(destPath + ".part");
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        TFTPClient client = new TFTPClient();
        client.setDefaultTimeout(Duration.ofSeconds(2));
        client.setMaxTimeouts(2);
        try (OutputStream out = new FileOutputStream(part)) {
            client.open();
            client.receiveFile(srcFile, TFTP.BINARY_MODE, out, InetAddress.getByName(server),
                    Integer.getInteger("tftp.port", 69).intValue());
        } catch (IOException e) {
            part.delete();
            return status(e.getMessage());
        } finally {
            client.close();
        }
        dest.delete();
        return part.renameTo(dest) ? 0 : 4;
    }

    /** A signed file: verified by the chip on the phone (not here) and also placed at mapFile. */
    public static int readAndCommonKeyVfy(String ipAddress, String srcFile, String destPath,
                                          String mapFile) {
        int status = read(ipAddress, srcFile, destPath, 1);
        if (status == 0 && mapFile != null && !mapFile.equals("")) {
            File mapped = new File(mapFile);
            if (mapped.getParentFile() != null) {
                mapped.getParentFile().mkdirs();
            }
            try {
                java.nio.file.Files.copy(java.nio.file.Path.of(destPath), java.nio.file.Path.of(mapFile),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                return 4;
            }
        }
        return status;
    }

    /** commons-net reports a server error as "Error code N received: ...". */
    private static int status(String message) {
        if (message == null) {
            return 7;
        }
        if (message.startsWith("Error code 1 ")) {
            return 2;
        }
        if (message.startsWith("Error code 2 ")) {
            return 4;
        }
        return message.startsWith("Error code ") ? 1 : 7;
    }
}
