package app.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cip.net.io.CipSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;

/** A DSCP property's value is the traffic class of the connections opened with it. */
class DscpTest {

    @Test
    void dscpValueIsAppliedToTheConnectionAndNamedByItsCodePoint() throws Exception {
        DscpProperty dscp = new DscpProperty(DscpProperty.CS3_VALUE);
        assertEquals("CS3", dscp.toString());
        assertEquals("", new DscpProperty(DscpProperty.CS3_VALUE | 1).toString());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             CipSocket socket = CipSocket.create("127.0.0.1", server.getLocalPort(), dscp.getValue(), CipSocket.TYPE_DIRECT)) {
            assertEquals(DscpProperty.CS3_VALUE, socket.getTrafficClass());
        }
        assertThrows(IllegalArgumentException.class, () -> CipSocket.create("127.0.0.1", 65536, 0, CipSocket.TYPE_DIRECT));
    }
}
