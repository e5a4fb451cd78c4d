/*
 * Parses XML service documents with XmlDocumentParser over XmlObjectRegistry.elementTable and
 * checks the object each one becomes. Before any parse, a one-time setup installs proxies for
 * tracing and properties in SystemManager, so parsing runs without a started program. file() reads
 * the samples from stubs/www, while text() and input() build documents in memory.
 */
package cip.xsi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.l10n.KateProperty;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.system.Listener;
import cip.system.SystemManager;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlParseException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * XML service objects as the web server's pushed-document reader parses them: with the registry
 * of cip.xsi, from the sample service files under stubs/www.
 */
class XsiDocumentTest {

    /** Logging that does nothing, and a property store holding only the locale character set. */
    static Object quiet(Class type) {
        // The proxy answers getProperty only for the user locale charset key, with UTF-8. Every
        // other method returns false when its return type is boolean and null otherwise, so trace
        // checks come out off and other properties look absent. Adding Listener to the interfaces
        // lets the result be cast to it for registerService.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class},
                (p, m, a) -> m.getName().equals("getProperty") && a.length == 1
                        && "device.settings.config.localization.userlocale.charset".equals(a[0])
                        ? new StringProperty("UTF-8")
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    /**
     * Runs once, before all tests, so the services are in place before the first parse.
     */
    @BeforeAll
    static void services() {
        SystemManager.registerService(TraceControl.class, c -> (Listener) quiet(TraceControl.class));
        SystemManager.registerService(TraceLogger.class, c -> (Listener) quiet(TraceLogger.class));
        SystemManager.setPropertyManager((PropertyManagerServices) quiet(PropertyManagerServices.class));
    }

    private static XmlDocument file(String name) throws Exception {
        try (InputStream in = new FileInputStream("stubs/www/" + name)) {
            return new XmlDocumentParser(XmlObjectRegistry.elementTable).parse(in, true);
        }
    }

    private static XmlDocument text(String xml) throws XmlParseException {
        return new XmlDocumentParser(XmlObjectRegistry.elementTable).parse(xml, true);
    }

    /**
     * Wraps the given flags in the smallest input document with one item and returns that item, so
     * each call parses from scratch and a bad flag string surfaces as the parse's
     * XmlParseException.
     */
    private static XmlInputItemElement input(String flags) throws XmlParseException {
        XmlInputObject doc = (XmlInputObject) text("<CiscoIPPhoneInput><URL>http://127.0.0.1/x</URL>"
                + "<InputItem><QueryStringParam>q</QueryStringParam><InputFlags>" + flags
                + "</InputFlags></InputItem></CiscoIPPhoneInput>");
        return doc.getInputItems()[0];
    }

    @Test
    void eachServiceObjectParsesIntoItsClass() throws Exception {
        XmlMenuObject menu = (XmlMenuObject) file("services.xml");
        assertEquals("Services", menu.getTitle());
        assertEquals("http://127.0.0.1:8081/text.xml", menu.getMenuItems()[0].getUrl());
        assertEquals(2, menu.getSoftKeys().length);
        assertSame(XmlTextObject.class, file("text.xml").getClass());
        assertSame(XmlInputObject.class, file("input.xml").getClass());
        assertEquals(3, ((XmlDirectoryObject) file("directory.xml")).getDirectoryItems().length);
        assertSame(XmlIconMenuObject.class, file("iconmenu.xml").getClass());
        assertSame(XmlGraphicMenuObject.class, file("graphicmenu.xml").getClass());
        assertSame(XmlImageObject.class, file("image.xml").getClass());
        assertSame(XmlStatusObject.class, file("status.xml").getClass());
        assertSame(XmlExecuteObject.class, file("execute.xml").getClass());
    }

    @Test
    void inputFlagsTakeOneTypeLetterAndThePasswordModifier() throws Exception {
        assertSame(KateProperty.ALPHA, input("A").getInputMode());
        assertFalse(input("A").getPassword());
        XmlInputItemElement pin = input("NP");
        assertSame(KateProperty.NUMERIC, pin.getInputMode());
        assertTrue(pin.getPassword());
        // Rejected cases: two type letters, a modifier with no type letter, a lowercase letter and
        // a repeated letter; the third argument of assertThrows names the failing string.
        for (String bad : new String[] {"AN", "P", "a", "AA"}) {
            assertThrows(XmlParseException.class, () -> input(bad), bad);
        }
    }

    @Test
    void aDocumentThatIsCutShortDoesNotParse() {
        // The menu element and its item are never closed, so the document ends early and parsing
        // must throw rather than return a partial object.
        assertThrows(XmlParseException.class, () -> text("<CiscoIPPhoneMenu><MenuItem><Name>x</Name>"));
    }
}
