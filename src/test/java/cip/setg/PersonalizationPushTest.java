/*
 * Checks, without starting a phone, that pushed personalization XML parses into the matching
 * document objects. The @BeforeAll method first installs proxy services so the parser can run
 * inside the test JVM. Each test then builds an XmlDocumentParser over the same element table,
 * parses a literal document, and checks the returned object's exact class and its getters.
 */
package cip.setg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.system.Listener;
import cip.system.SystemManager;
import ipphone.xml.SimpleReflectiveFactory;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlElementDef;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Pushed personalization documents (the setBackground / setRingTone family that cip.xsi's
 * XsiObjectTypes registers for the push server) parse into the cip.setg document classes.
 */
class PersonalizationPushTest {

    /**
     * One entry per pushed root tag, pairing the tag with the class the tests expect back; the
     * tests parse only these five tags.
     */
    private static final SimpleReflectiveFactory[] PUSH_TYPES = {
        new XmlElementDef("setBackgroundPreview", XmlSetBackgroundPreview.class),
        new XmlElementDef("setBackground", XmlSetBackground.class),
        new XmlElementDef("cancelBackgroundPreview", XmlCancelBgPreview.class),
        new XmlElementDef("setRingTonePreview", XmlSetRingTonePreview.class),
        new XmlElementDef("setRingTone", XmlSetRingTone.class),
    };

    /** Quiet logging and a property store holding only the charset the parser reads. */
    @BeforeAll
    static void services() {
        // The factory ignores its argument and builds a new do-nothing proxy on each call; the
        // Listener cast works because quiet also implements Listener.
        SystemManager.registerService(TraceControl.class, c -> (Listener) quiet(TraceControl.class));
        SystemManager.registerService(TraceLogger.class, c -> (Listener) quiet(TraceLogger.class));
        SystemManager.setPropertyManager((PropertyManagerServices) quiet(PropertyManagerServices.class));
    }

    /**
     * The handler matches the charset key only for a one-argument getProperty and returns a UTF-8
     * StringProperty for it. Every other call returns false for a primitive boolean result and
     * null otherwise, since a null cannot be unboxed to boolean.
     */
    static Object quiet(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class},
                (p, m, a) -> m.getName().equals("getProperty") && a.length == 1
                        && "device.settings.config.localization.userlocale.charset".equals(a[0])
                        ? new StringProperty("UTF-8")
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    /**
     * A new parser per call, so the tests share no parser state.
     */
    private static XmlDocument parse(String xml) throws Exception {
        return new XmlDocumentParser(PUSH_TYPES).parse(xml, true);
    }

    @Test
    void setBackgroundGivesImageAndIcon() throws Exception {
        XmlDocument doc = parse("<setBackground><background>"
                + "<image>http://127.0.0.1:8081/Fountain.png</image>"
                + "<icon>http://127.0.0.1:8081/TN-Fountain.png</icon>"
                + "</background></setBackground>");
        assertTrue(doc instanceof XmlSetBackground);
        // The image and icon URLs sit on the nested background element, not on the document.
        XmlSetBackgroundElement bg = ((XmlSetBackground) doc).getBackground();
        assertEquals("http://127.0.0.1:8081/Fountain.png", bg.getImageFileName());
        assertEquals("http://127.0.0.1:8081/TN-Fountain.png", bg.getIconFileName());
    }

    @Test
    void previewsAndCancel() throws Exception {
        XmlDocument preview = parse("<setBackgroundPreview><image>http://h/x.png</image></setBackgroundPreview>");
        assertEquals(XmlSetBackgroundPreview.class, preview.getClass());
        assertEquals("http://h/x.png", ((XmlSetBackgroundPreview) preview).getImageFile());

        XmlDocument ring = parse("<setRingTone><ringTone>http://h/Chirp1.raw</ringTone></setRingTone>");
        // Dispatch in XmlRequestHandler compares exact classes: setRingTone is its own class.
        assertEquals(XmlSetRingTone.class, ring.getClass());
        assertEquals("http://h/Chirp1.raw", ((XmlSetRingTone) ring).getRingToneFile());

        // An empty element with no children still yields its own class.
        XmlDocument cancel = parse("<cancelBackgroundPreview/>");
        assertEquals(XmlCancelBgPreview.class, cancel.getClass());
    }
}
