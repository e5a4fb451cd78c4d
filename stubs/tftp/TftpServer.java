/*
 * Stand-in for the TFTP server of the phone's network (the server the phone downloads its
 * configuration, ring and background files from). Read requests only, octet or netascii sent
 * as they are, one thread per transfer; the packet format is done by Apache commons-net.
 *
 * Start (from the repository root):
 *   java -cp ~/.m2/repository/commons-net/commons-net/3.11.1/commons-net-3.11.1.jar \
 *        stubs/tftp/TftpServer.java stubs/tftp/files [port]
 * It listens on 127.0.0.1, port 69 unless a port is given (the phone side reads the same port
 * from the system property tftp.port).
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPAckPacket;
import org.apache.commons.net.tftp.TFTPDataPacket;
import org.apache.commons.net.tftp.TFTPErrorPacket;
import org.apache.commons.net.tftp.TFTPPacket;
import org.apache.commons.net.tftp.TFTPReadRequestPacket;

public class TftpServer {

    public static void main(String[] args) throws Exception {
        File root = new File(args.length > 0 ? args[0] : "stubs/tftp/files").getCanonicalFile();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 69;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        TFTP listener = new TFTP();
        listener.setDefaultTimeout(Duration.ZERO);
        listener.open(port, local);
        System.out.println("TFTP stand-in serving " + root + " on 127.0.0.1:" + port);
        while (true) {
            TFTPPacket packet;
            try {
                packet = listener.receive();
            } catch (IOException | org.apache.commons.net.tftp.TFTPPacketException e) {
                continue;
            }
            if (packet instanceof TFTPReadRequestPacket) {
                TFTPReadRequestPacket request = (TFTPReadRequestPacket) packet;
                new Thread(() -> send(root, request, local)).start();
            } else {
                listener.send(new TFTPErrorPacket(packet.getAddress(), packet.getPort(),
                        TFTPErrorPacket.ILLEGAL_OPERATION, "read requests only"));
            }
        }
    }

    private static void send(File root, TFTPReadRequestPacket request, InetAddress local) {
        TFTP tftp = new TFTP();
        try {
            tftp.setDefaultTimeout(Duration.ofSeconds(2));
            tftp.open(0, local);
            File file = new File(root, request.getFilename()).getCanonicalFile();
            System.out.println("RRQ " + request.getFilename());
            if (!file.getPath().startsWith(root.getPath() + File.separator)) {
                tftp.send(new TFTPErrorPacket(request.getAddress(), request.getPort(),
                        TFTPErrorPacket.ACCESS_VIOLATION, "outside the served folder"));
                return;
            }
            if (!file.isFile()) {
                tftp.send(new TFTPErrorPacket(request.getAddress(), request.getPort(),
                        TFTPErrorPacket.FILE_NOT_FOUND, "file not found"));
                return;
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] block = new byte[TFTPDataPacket.MAX_DATA_LENGTH];
                int number = 1;
                int length;
                do {
                    length = in.readNBytes(block, 0, block.length);
                    TFTPDataPacket data = new TFTPDataPacket(request.getAddress(),
                            request.getPort(), number & 0xffff, block, 0, length);
                    if (!sendAcked(tftp, data, number & 0xffff)) {
                        return;
                    }
                    number++;
                } while (length == block.length);
            }
        } catch (IOException e) {
            System.out.println("transfer of " + request.getFilename() + " failed: " + e);
        } finally {
            tftp.close();
        }
    }

    /** Sends one block and waits for its acknowledgement, sending it again on a timeout. */
    private static boolean sendAcked(TFTP tftp, TFTPDataPacket data, int number) throws IOException {
        for (int attempt = 0; attempt < 5; attempt++) {
            tftp.send(data);
            try {
                while (true) {
                    TFTPPacket reply = tftp.receive();
                    if (reply instanceof TFTPAckPacket
                            && ((TFTPAckPacket) reply).getBlockNumber() == number) {
                        return true;
                    }
                    if (reply instanceof TFTPErrorPacket) {
                        return false;
                    }
                }
            } catch (SocketTimeoutException e) {
                // send the block again
            } catch (org.apache.commons.net.tftp.TFTPPacketException e) {
                return false;
            }
        }
        return false;
    }
}
