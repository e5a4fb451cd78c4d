package cip.sccp;

import static org.junit.jupiter.api.Assertions.*;

import cip.callagent.CallFeaturesProperty;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.net.io.ByteSink;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.system.Listener;
import cip.system.SystemManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SCCP framing (the rule registration and every call rest on): a frame is its length (type word
 * plus body), a zero word and the message type, little-endian; the reader maps the type to its
 * message class and drops a frame of a bad length.
 */
class SccpFramingTest {

    /** Logging that does nothing; the property store holds the charset and flags the framing reads. */
    static Object quiet(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class},
                (p, m, a) -> m.getName().equals("getProperty") && a.length == 1
                        ? (((String) a[0]).endsWith("charset") ? new StringProperty("UTF-8")
                                : ((String) a[0]).endsWith("callfeaturesenabled") ? new CallFeaturesProperty() : new BooleanProperty(false))
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @BeforeAll
    static void services() {
        SystemManager.registerService(TraceControl.class, c -> (Listener) quiet(TraceControl.class));
        SystemManager.registerService(TraceLogger.class, c -> (Listener) quiet(TraceLogger.class));
        SystemManager.setPropertyManager((PropertyManagerServices) quiet(PropertyManagerServices.class));
    }

    static final class Bytes implements ByteSink {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        public void write(int b) { out.write(b); }
        public void write(byte[] b, int off, int len) { out.write(b, off, len); }
        public void flush() { }
        public void close() { }
    }

    private static byte[] frame(int length, int type) {
        return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(length).putInt(0).putInt(type).array();
    }

    @Test
    void registrationIsOneFrameOfLengthZeroAndType() throws Exception {
        Bytes sink = new Bytes();
        new SccpWriter(sink).sendRegistration("SEP000000000001", 0, 0, 5, 17, 7, 2, 0, 0, "v1");
        ByteBuffer b = ByteBuffer.wrap(sink.out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(76, b.remaining());
        assertEquals(68, b.getInt());
        assertEquals(0, b.getInt());
        assertEquals(1, b.getInt());
        byte[] name = new byte[16];
        b.get(name);
        assertEquals("SEP000000000001", new String(name, StandardCharsets.US_ASCII).trim());
    }

    /** A fallback line's stat (type 0x147) is as long as its length says, so the next frame follows it. */
    @Test
    void aLineStatV2FrameIsAsLongAsItsLength() throws Exception {
        Bytes sink = new Bytes();
        new SccpWriter(sink).sendSubscriber(1, 0, "1001", "Line 1", "Ann", 9);
        ByteBuffer b = ByteBuffer.wrap(sink.out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(8 + b.getInt(0), b.remaining());
        assertEquals(0x147, b.getInt(8));
    }

    @Test
    void theReaderMapsTheTypeAndDropsABadLength() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write(frame(4, 0x100));                      // keepalive acknowledgement
        wire.write(frame(6, 0x100), 0, 4);                // a length that is not a multiple of 4:
        wire.write(new byte[6]);                          // that many bytes are skipped
        wire.write(frame(4, 0x100));
        SccpInputStream in = new SccpInputStream(new ByteArrayInputStream(wire.toByteArray()), null);
        assertSame(MessageRegistry.getInstance().createMessage(0x100).getClass(), in.readMessage().getClass());
        assertThrows(SccpException.class, in::readMessage);
        assertNotNull(in.readMessage());
    }

    /** Button template entries (type 0x97) are two bytes each; a negative count is a bad frame, and the next one still reads. */
    @Test
    void aTemplateCountOutsideItsFrameIsABadFrame() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        for (int count : new int[] {2, -1}) {
            wire.write(frame(20, 0x97));
            wire.write(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(count).putInt(2).put(new byte[] {9, 1, 9, 2}).array());
        }
        wire.write(frame(4, 0x100));
        SccpInputStream in = new SccpInputStream(new ByteArrayInputStream(wire.toByteArray()), null);
        assertSame(CodecCapabilitiesMessage.class, in.readMessage().getClass());
        assertThrows(SccpException.class, in::readMessage);
        assertNotNull(in.readMessage());
    }

    /** A call select status (type 0x130) names the line, then the call, as the other call messages do. */
    @Test
    void aCallSelectStatusNamesItsLineThenItsCall() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        wire.write(frame(16, 0x130));
        wire.write(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(2).putInt(1000).array());
        SccpMessage status = new SccpInputStream(new ByteArrayInputStream(wire.toByteArray()), null).readMessage();
        assertEquals(2, status.callReference.getLineId());
        assertEquals(1000, status.callReference.getCallId());
    }

    /** A call info detail (type 0x14a) with a call mode that is no call id is a bad frame, read to its end like its parent's. */
    @Test
    void aCallInfoDetailWithAnUnknownCallModeIsABadFrame() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        for (int mode : new int[] {1, 999}) {
            wire.write(frame(52, 0x14a));
            wire.write(ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN).putInt(7).putInt(1).putInt(1).putInt(0).putInt(1).putInt(mode).array());
        }
        wire.write(frame(4, 0x100));
        SccpInputStream in = new SccpInputStream(new ByteArrayInputStream(wire.toByteArray()), null);
        assertSame(CallInfoDetailMessage.class, in.readMessage().getClass());
        assertThrows(SccpException.class, in::readMessage);
        assertNotNull(in.readMessage());
    }
}
