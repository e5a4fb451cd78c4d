/*
 * Drives a CallAgent's event handler with call state changes on one line. It then checks the
 * agent's call list, the line's call and top call, and the history counts kept in device.calls.*
 * properties. Logging, media and the property manager are proxies registered once in @BeforeAll.
 * The properties live in one static map, and CallHistory is reset only there, so history counts
 * build up across tests. For that reason the incoming-call test compares counts before and after
 * instead of absolute values. The release test swaps the agent's dispatcher for a proxy that
 * records the CallFeature it is sent.
 */
package cip.callagent;

import static org.junit.jupiter.api.Assertions.*;

import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.mmgr.IMediaManager;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.system.Listener;
import cip.system.QueueManager;
import cip.system.SystemManager;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Call state transitions (what placed and received calls and their filing rest on): the call control's call states reach
 * the line through the call agent's list, the line's top call follows them, an ended call leaves
 * the line, and the call is filed in the history by its direction and whether it was answered.
 */
class LineCallStateTest {

    /**
     * Shared by all tests. Properties that the code under test adds through addProperty, such as
     * the device.calls.* lists, land here too.
     */
    static final Map<String, Property> properties = new HashMap<>();

    /** Logging and media that do nothing; the property store is a map. */
    static Object quiet(Class type) {
        // The proxy also implements Listener so that registerService's factories can return it as
        // a Listener.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class}, (p, m, a) -> {
            String name = m.getName();
            // A name missing from the map throws NoSuchPropertyException, the same as a property
            // store that lacks the property.
            if (name.equals("getProperty") && a.length == 1) {
                Property property = properties.get(a[0]);
                if (property == null) throw new NoSuchPropertyException((String) a[0]);
                return property;
            }
            if (name.equals("propertyExists")) return properties.containsKey(a[0]);
            // New properties are named and stored through add, so getProperty finds them
            // afterwards.
            if (name.equals("addProperty")) { add((Property) a[0], (String) a[1]); return null; }
            // Primitive returns need a value: a proxy that returns null for a boolean or int
            // method throws NullPointerException. Every other method answers null.
            return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
        });
    }

    /** As the property manager adds a property: it is named, and a call list gets its capacity. */
    static void add(Property property, String name) throws Exception {
        // Names the property through its declared setName method before storing it under that
        // name.
        Method setName = Property.class.getDeclaredMethod("setName", String.class);
        setName.setAccessible(true);
        setName.invoke(property, name);
        // A call list gets CallHistoryProperty.DEFAULT_CAPACITY, written straight into its
        // declared capacity field.
        if (property instanceof CallHistoryProperty) {
            Field capacity = CallHistoryProperty.class.getDeclaredField("capacity");
            capacity.setAccessible(true);
            capacity.setInt(property, CallHistoryProperty.DEFAULT_CAPACITY);
        }
        properties.put(name, property);
    }

    @BeforeAll
    static void services() {
        SystemManager.registerService(TraceControl.class, c -> (Listener) quiet(TraceControl.class));
        SystemManager.registerService(TraceLogger.class, c -> (Listener) quiet(TraceLogger.class));
        SystemManager.setPropertyManager((PropertyManagerServices) quiet(PropertyManagerServices.class));
        SystemManager.registerService(IMediaManager.class, c -> (Listener) quiet(IMediaManager.class));
        // Properties the call agent reads, set before any test runs: revert priority 0,
        // single-button barge off, call count 0, phone idle, caller id not suppressed.
        properties.put("device.settings.config.revertpriority", new HoldReversionPriorityProperty(0));
        properties.put("device.settings.config.singlebuttonbarge", new BooleanProperty(false));
        properties.put("device.callagent.callcount", new IntegerProperty(0));
        properties.put("device.callagent.phoneidle", new BooleanProperty(true));
        properties.put("device.settings.config.vendorconfig.suppresscallerid", new BooleanProperty(false));
        // The history is reset once for the whole class, not before each test.
        CallHistory.getInstance().reset();
    }

    @Test
    void anOutgoingCallFollowsItsStatesAndIsFiledAsPlaced() {
        CallAgent agent = new CallAgent();
        // Works on the agent's own call list, the same list the event handler updates, so the line
        // must be added before the first event.
        CallList list = CallAgent.callListOf(agent);
        QueueManager queue = new QueueManager(agent, "test", 8);
        Line line = new Line(1, 1, "Line 1001", "1001", "1001", false, false, false, false, null, queue, true, false, 0);
        list.addLine(line, 1);
        CallHandle call = new IndexedKey(1, 1000);
        CallAgentEventHandler control = CallAgent.sysEventHandlerOf(agent);

        // The list is idle before the call exists; the first state change, OFFHOOK, places the
        // call on the line.
        assertTrue(list.isIdle());
        control.callStateChanged(call, CallState.OFFHOOK, false, CallPriority.ROUTINE);
        assertSame(line, list.findCall(call));
        assertEquals(CallState.OFFHOOK, line.findCall(call).getCallState());
        // OUTBOUND direction is what later files this call under device.calls.placed.
        control.updateCallInfo(call, CallDirection.OUTBOUND, new StringPair("", "1001"), new StringPair("Far", "2000"),
                StringPair.EMPTY, StringPair.EMPTY, CallId.NULL_ID, AuthLevel.UNKNOWN);
        control.callStateChanged(call, CallState.PROCEEDING, false, CallPriority.ROUTINE);
        control.callStateChanged(call, CallState.RINGOUT, false, CallPriority.ROUTINE);
        control.callStateChanged(call, CallState.CONNECTED, false, CallPriority.ROUTINE);
        assertEquals(CallState.CONNECTED, line.findCall(call).getCallState());
        // With a single call on the line, the connected call is the top call.
        assertSame(line.findCall(call), line.getTopCall());
        assertFalse(list.isIdle());
        // INACTIVE removes the call from the line, so the list is idle again, and files it. A
        // count of 1 holds because no other test places a call.
        control.callStateChanged(call, CallState.INACTIVE, false, CallPriority.ROUTINE);
        assertTrue(list.isIdle());
        assertEquals(1, ((CallHistoryProperty) properties.get("device.calls.placed")).getCount());
    }

    @Test
    void anIncomingCallIsFiledAsReceivedWhenAnsweredAndAsMissedWhenNot() {
        CallAgent agent = new CallAgent();
        Line line = new Line(1, 1, "Line 1001", "1001", "1001", false, false, false, false, null,
                new QueueManager(agent, "test", 8), true, false, 0);
        CallAgent.callListOf(agent).addLine(line, 1);
        CallAgentEventHandler control = CallAgent.sysEventHandlerOf(agent);
        // Counts are read first because earlier tests may already have filed calls; count gives 0
        // while the list does not yet exist.
        int received = count("received"), missed = count("missed");

        // An answered call goes through OFFHOOK and CONNECTED, so it is filed as received, and
        // missed stays unchanged. Each call uses its own handle.
        ringIn(control, new IndexedKey(1, 2000), true);
        assertEquals(received + 1, count("received"));
        assertEquals(missed, count("missed"));
        // Without OFFHOOK and CONNECTED, the ringing call that ends is filed as missed.
        ringIn(control, new IndexedKey(1, 2001), false);
        assertEquals(missed + 1, count("missed"));
    }

    /** The busy line's Release (CallModeType.RELEASE) ends the line's connected call at the call control, as EndCall does. */
    @Test
    void releasingALinesCallEndsItRatherThanTransferringIt() {
        // Builds a line whose call 3000 is CONNECTED, then registers an onhookswitch item and a
        // dispatcher proxy that collects the CallFeature argument of each two-argument call.
        CallAgent agent = new CallAgent();
        CallAgent.callListOf(agent).addLine(new Line(1, 1, "Line 1001", "1001", "1001", false, false, false, false, null,
                new QueueManager(agent, "test", 8), true, false, 0), 1);
        CallHandle call = new IndexedKey(1, 3000);
        CallAgent.sysEventHandlerOf(agent).callStateChanged(call, CallState.OFFHOOK, false, CallPriority.ROUTINE);
        CallAgent.sysEventHandlerOf(agent).callStateChanged(call, CallState.CONNECTED, false, CallPriority.ROUTINE);
        java.util.List<Object> sent = new java.util.ArrayList<>();
        SystemManager.registerItem(new cip.system.Resource("onhookswitch", false));
        CallAgent.setCallDispatcher(agent, (CallFeatureListener2) Proxy.newProxyInstance(CallFeatureListener2.class.getClassLoader(),
                new Class[] {CallFeatureListener2.class}, (p, m, a) -> a != null && a.length == 2 && a[1] instanceof CallFeature ? sent.add(a[1]) : null));
        agent.handleCallEvent(LineProperty.lineKey(1), "2000", CallModeType.RELEASE);
        assertEquals(java.util.List.of(CallFeature.END), sent);
    }

    /**
     * Ring in with INBOUND caller info; if answer is set, go OFFHOOK then CONNECTED. INACTIVE
     * always ends the call, and that is what files it.
     */
    private static void ringIn(CallAgentEventHandler control, CallHandle call, boolean answer) {
        control.callStateChanged(call, CallState.RINGIN, false, CallPriority.ROUTINE);
        control.updateCallInfo(call, CallDirection.INBOUND, new StringPair("Caller", "3000"), new StringPair("", "1001"),
                StringPair.EMPTY, StringPair.EMPTY, CallId.NULL_ID, AuthLevel.UNKNOWN);
        if (answer) {
            control.callStateChanged(call, CallState.OFFHOOK, false, CallPriority.ROUTINE);
            control.callStateChanged(call, CallState.CONNECTED, false, CallPriority.ROUTINE);
        }
        control.callStateChanged(call, CallState.INACTIVE, false, CallPriority.ROUTINE);
    }

    /**
     * Reads the size of device.calls.<list>, or 0 before the property has been added.
     */
    private static int count(String list) {
        CallHistoryProperty calls = (CallHistoryProperty) properties.get("device.calls." + list);
        return calls == null ? 0 : calls.getCount();
    }
}
