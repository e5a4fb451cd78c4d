/*
 * Builds a CallRecord2 from fixed party values and checks what its getters return. Writes the
 * record with writeTo and reads it back with readFrom through byte arrays in memory. Also checks
 * the defaults of a record made with no arguments.
 */
package cip.callagent;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

/** Call history records (device.calls.*): filing a call and the persistent record format. */
class CallRecord2Test {

    /**
     * Rank 3 is passed as an Integer, and the direction is passed as the enum's string.
     * getDirection turns that string back into INBOUND. No index is passed, yet the first test
     * expects 1, while an empty record gives 0.
     */
    private static CallRecord2 record() {
        return new CallRecord2(7, "Alice", "1001", "Bob", "2000", Integer.valueOf(3), CallState.CONNECTED,
                "2000", "Bob", CallDirection.INBOUND.toString());
    }

    /**
     * writeTo takes no version, but readFrom is told which version to read; the test reads with 9.
     */
    private static CallRecord2 roundTrip(CallRecord2 r, int version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        r.writeTo(new DataOutputStream(bytes));
        CallRecord2 back = new CallRecord2();
        back.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), version);
        return back;
    }

    @Test
    void newRecordHoldsTheFirstParty() {
        CallRecord2 r = record();
        assertEquals(7, r.getHandle());
        assertEquals("Alice", r.getFirstName());
        assertEquals("1001", r.getFirstLabel());
        assertEquals("2000", r.getActiveNumber());
        assertEquals("Bob", r.getActiveName());
        assertEquals(1, r.getIndex());
        assertEquals(CallDirection.INBOUND, r.getDirection());
        assertSame(CallState.CONNECTED, r.getState());
        assertEquals(Integer.valueOf(3), r.getRank());
    }

    @Test
    void writeThenReadGivesTheSameRecord() throws IOException {
        CallRecord2 r = record();
        CallRecord2 back = roundTrip(r, 9);
        // This check relies on CallRecord2.equals. The start time is compared on its own as well.
        assertEquals(r, back);
        assertEquals(r.getStartTime(), back.getStartTime());
        assertEquals("2000", back.getCallerId());
        assertEquals("Bob", back.getDisplayName());
        assertEquals(CallDirection.INBOUND, back.getDirection());
        assertSame(CallState.CONNECTED, back.getState());
        assertEquals(1, back.getIndex());
        // The rank is not stored.
        assertEquals(Integer.valueOf(-1), back.getRank());
    }

    @Test
    void emptyRecordHasNoParty() {
        // A record made with no arguments has index 0 and direction UNKNOWN, not null.
        CallRecord2 r = new CallRecord2();
        assertEquals(0, r.getIndex());
        assertEquals(CallDirection.UNKNOWN, r.getDirection());
    }
}
