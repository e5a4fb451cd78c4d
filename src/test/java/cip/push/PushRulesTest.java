/*
 * Tests the push path's rules with dynamic proxies in place of the services it calls. UriRegistry
 * finds an entry by exact URI, else by the URI's prefix up to its colon. PendingRequest answers
 * its handler once every slot is filled, after results arrive or a time-out fills the rest.
 * PushService.updateResult writes each result with the status code it was given. The services are
 * registered once before all tests, and each test disposes its registry entries or removes its
 * pending request in a finally block, because the registry and the pending list are static and
 * shared by all tests.
 */
package cip.push;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.system.Listener;
import cip.system.SystemManager;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the push path rests on: how a URI finds its handler, and how results are written. */
class PushRulesTest {

    /** Logging that does nothing; the property store holds what the response declaration reads. */
    static Object quiet(Class type) {
        // Any call returns null unless a case below matches: getProperty gives a "UTF-8" charset
        // and a false unicode flag, and methods returning boolean give false. The extra Listener
        // interface lets the proxy be cast to Listener for registerService.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class},
                (p, m, a) -> m.getName().equals("getProperty") && a.length == 1
                        && "device.settings.config.localization.userlocale.charset".equals(a[0])
                        ? new StringProperty("UTF-8")
                        : m.getName().equals("getProperty") && a.length == 1
                        && "device.callagent.unicodesupported".equals(a[0])
                        ? new BooleanProperty(false)
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @BeforeAll
    static void services() {
        // These run before any test, because building a response reads the charset and unicode
        // properties through the property manager set here.
        SystemManager.registerService(TraceControl.class, c -> (Listener) quiet(TraceControl.class));
        SystemManager.registerService(TraceLogger.class, c -> (Listener) quiet(TraceLogger.class));
        SystemManager.setPropertyManager((PropertyManagerServices) quiet(PropertyManagerServices.class));
    }

    @Test
    void aUriFindsItsPrefixEntryAndFallsBackToThePrefixAlone() {
        UriListener listener = (UriListener) quiet(UriListener.class);
        UriEntry services = new UriEntry(listener, "Test:Services");
        UriEntry any = new UriEntry(listener, "Test:");
        // "later" repeats the URI of "services", and find is expected to keep returning the first
        // entry.
        UriEntry later = new UriEntry(listener, "Test:Services");
        try {
            assertSame(services, UriRegistry.find("Test:Services"));
            // "Test:Other" has no exact entry, so the lookup falls back to the "Test:" prefix
            // entry.
            assertSame(any, UriRegistry.find("Test:Other"));
            assertNull(UriRegistry.find("Unknown:Services"));
            // Without a colon there is no prefix to fall back to, so nothing is found.
            assertNull(UriRegistry.find("TestServices"));
        } finally {
            services.dispose();
            any.dispose();
            later.dispose();
        }
    }

    @Test
    void disposingASecondEntryForTheSameUriKeepsTheFirst() {
        UriListener listener = (UriListener) quiet(UriListener.class);
        UriEntry first = new UriEntry(listener, "Test:Twice");
        UriEntry second = new UriEntry(listener, "Test:Twice");
        try {
            // Disposing the duplicate must not remove the earlier entry registered under the same
            // URI.
            second.dispose();
            assertSame(first, UriRegistry.find("Test:Twice"));
        } finally {
            first.dispose();
        }
    }

    @Test
    void resultsAreWrittenAsOneResponseItemEachAndMissingOnesTimeOut() {
        List<PushMessage> answered = new ArrayList<>();
        // This handler records each message it is given, which counts how often the request
        // answers.
        ResponseHandler handler = (ResponseHandler) Proxy.newProxyInstance(ResponseHandler.class.getClassLoader(),
                new Class[] {ResponseHandler.class}, (p, m, a) -> answered.add((PushMessage) a[0]));
        PushMessage message = new PushMessage(new DocumentContext(null, true), new ExecutionState(0), handler);
        // The 2 is the number of results the request waits for; one real result leaves it open.
        PendingRequest request = new PendingRequest(message, 2);
        request.addEntry("Dial:1000", "Success", 0);
        assertTrue(answered.isEmpty());
        // The time-out fills the empty second slot (index 1) as "URI: 1" with Data " Timed out"
        // and Status 5, then answers the handler exactly once.
        request.timeOut();
        assertEquals(1, answered.size());
        assertTrue(request.isDone());
        String content = message.getState().getContent();
        assertTrue(content.contains("<CiscoIPPhoneResponse>"), content);
        assertTrue(content.contains("<ResponseItem URL=\"Dial:1000\" Data=\"Success\" Status=\"0\" />"), content);
        assertTrue(content.contains("<ResponseItem URL=\"URI: 1\" Data=\" Timed out\" Status=\"5\" />"), content);
    }

    /** A result handed to the service keeps its code, so a failed item is not written as a success. */
    @Test
    void aResultKeepsTheCodeItWasGivenWith() {
        PushMessage message = new PushMessage(new DocumentContext(null, true), new ExecutionState(0),
                (ResponseHandler) quiet(ResponseHandler.class));
        PendingRequest request = new PendingRequest(message, 1);
        // updateResult works on requests in the static pendingRequests list, so the request is
        // added first and removed afterwards.
        PushService.pendingRequests.addElement(request);
        try {
            // Status 6 with "URI Exception" must appear unchanged in the written ResponseItem.
            new PushService().updateResult(request, "Notify:http:h:80:p", 6, "URI Exception");
        } finally {
            PushService.pendingRequests.removeElement(request);
        }
        String content = message.getState().getContent();
        assertTrue(content.contains("<ResponseItem URL=\"Notify:http:h:80:p\" Data=\"URI Exception\" Status=\"6\" />"), content);
    }
}
