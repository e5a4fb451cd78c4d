/*
 * Checks that the Dial: and SendDigits: URIs split into their fields and reject malformed forms,
 * and that Url.addParam percent-encodes values. The trace services and the property manager are
 * replaced by dynamic proxies before any test, so the URI classes can be built outside a running
 * phone.
 */
package cip.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.system.Listener;
import cip.system.SystemManager;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Dial: and SendDigits: URIs that the Services application takes apart before it acts. */
class ServiceUriTest {

    /**
     * Builds a proxy that implements both the given type and Listener. Methods returning boolean
     * answer false, because returning null there would fail when unboxed; all other calls answer
     * null.
     */
    static Object quiet(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @BeforeAll
    static void services() {
        // The cast to Listener holds because quiet adds Listener to the proxy's interfaces.
        SystemManager.registerService(TraceControl.class, c -> (Listener) quiet(TraceControl.class));
        SystemManager.registerService(TraceLogger.class, c -> (Listener) quiet(TraceLogger.class));
        // Each getProperty call answers a new BooleanProperty built with true, whatever name is
        // asked; every other method answers null.
        SystemManager.setPropertyManager((PropertyManagerServices) Proxy.newProxyInstance(
                PropertyManagerServices.class.getClassLoader(), new Class[] {PropertyManagerServices.class},
                (p, m, a) -> m.getName().equals("getProperty") ? new BooleanProperty(true) : null));
    }

    @Test
    void dialTakesATargetAnExternalUiFlagAndAnApplication() {
        DialUri dial = new DialUri("Dial:1234:1:myapp");
        assertTrue(dial.isValid());
        assertEquals("1234", dial.getTarget());
        assertEquals(1, dial.getLine());
        assertEquals("myapp", dial.getApplicationName());
        DialUri plain = new DialUri("Dial:1000");
        assertTrue(plain.isValid());
        assertEquals("", plain.getApplicationName());
        // These should be rejected: an external-UI flag of 2 or a non-digit, a lowercase scheme,
        // no fields at all, and one field too many.
        for (String bad : new String[] {"Dial:1234:2", "Dial:1234:x", "dial:1234", "Dial", "Dial:1:0:a:b"}) {
            assertFalse(new DialUri(bad).isValid(), bad);
        }
    }

    @Test
    void sendDigitsTakesDigitsAndAnOptionalApplication() {
        SendDigitsUri digits = new SendDigitsUri("SendDigits:123#:1:myapp");
        assertTrue(digits.isValid());
        assertEquals("123#", digits.getDigits());
        assertEquals("myapp", digits.getApplicationName());
        assertFalse(new SendDigitsUri("SendDigits").isValid());
        assertFalse(new SendDigitsUri("Dial:123").isValid());
    }

    @Test
    void inputValuesJoinTheQueryPercentEncodedInUtf8() {
        Url send = new Url("http://127.0.0.1:8081/echo?page=1");
        send.addParam("name", "a b/\u00e9", true);
        // The space becomes %20, the slash becomes %2F, and é is encoded as its two UTF-8 bytes,
        // C3 A9.
        assertEquals("http://127.0.0.1:8081/echo?page=1&name=a%20b%2F%C3%A9", send.toString());
        // Adding a name already in the query replaces its value rather than appending a second
        // pair.
        send.addParam("name", "x", true);
        assertEquals("http://127.0.0.1:8081/echo?page=1&name=x", send.toString());
    }

    @Test
    void inputValuesJoinAUrlWithoutAPath() {
        Url send = new Url("http://127.0.0.1:8081/");
        send.addParam("name", "x", true);
        // With only the root path, the query goes straight after the "/".
        assertEquals("http://127.0.0.1:8081/?name=x", send.toString());
    }
}
