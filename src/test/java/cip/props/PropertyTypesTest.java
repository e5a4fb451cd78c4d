/*
 * Checks the property types in three ways: manifest text parsed into typed values, text that is no
 * value of the type rejected with PropertyFormatException, and a property's stored form read back
 * through data streams. The last test lays out a stream by hand (name, class version, attributes,
 * then a false flag) and expects readProperty to refuse it with PropertyVersionException.
 */
package cip.props;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.jupiter.api.Test;

/** The text forms that manifest values take, and the stored form of a property. */
class PropertyTypesTest {

    @Test
    void manifestTextParsesIntoEachType() {
        StringListProperty list = new StringListProperty();
        // The list splits on commas and trims each item, so " reset " is read as "reset".
        list.fromString("timermgr, reset ,tftp");
        assertArrayEquals(new String[] {"timermgr", "reset", "tftp"}, list.getValue());

        ShortProperty s = new ShortProperty();
        s.fromString("-12");
        assertEquals(-12, s.getValue());

        BooleanProperty b = new BooleanProperty();
        b.fromString("true");
        assertTrue(b.getValue());

        StringProperty text = new StringProperty();
        // A plain string property keeps the comma and the space as given, unlike the list above.
        text.fromString("a, b");
        assertEquals("a, b", text.getValue());
    }

    @Test
    void textThatIsNoValueOfTheTypeIsRejected() {
        // 40000 is above the short range's maximum of 32767.
        assertThrows(PropertyFormatException.class, () -> new ShortProperty().fromString("40000"));
        assertThrows(PropertyFormatException.class, () -> new IntegerProperty().fromString("1x"));
        // Boolean text is matched by case: "true" is accepted above, "True" is refused here.
        assertThrows(PropertyFormatException.class, () -> new BooleanProperty().fromString("True"));
        // A char property takes exactly one character.
        assertThrows(PropertyFormatException.class, () -> new CharProperty().fromString("ab"));
    }

    @Test
    void storedPropertyReadsBackItsNameAndValue() throws Exception {
        StringListProperty list = new StringListProperty(new String[] {"a", "b"});
        list.setName("device.test.list");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeProperty stores the name along with the value, so the fresh property below gets
        // both back from readProperty.
        list.writeProperty(new DataOutputStream(bytes));

        StringListProperty read = new StringListProperty();
        read.readProperty(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("device.test.list", read.getName());
        assertArrayEquals(new String[] {"a", "b"}, read.getValue());
    }

    @Test
    void storedPropertyOfAnotherClassVersionIsRefused() throws Exception {
        ShortProperty s = new ShortProperty((short) 3);
        s.setName("device.test.short");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("device.test.short");
        out.writeInt(s.getClassVersion());
        s.writeAttributes(out);
        out.writeBoolean(false);
        assertThrows(PropertyVersionException.class, () -> new ShortProperty()
                .readProperty(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
    }
}
