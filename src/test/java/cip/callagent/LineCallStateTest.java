package cip.callagent;

import static org.junit.jupiter.api.Assertions.*;

import cip.logger.h;
import cip.logger.j;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.system.Listener;
import cip.system.QueueManager;
import cip.system.SystemManager;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Call state transitions (the rule jobs 2, 3 and 5 rest on): the call control's call states reach
 * the line through the call agent's list, the line's top call follows them, an ended call leaves
 * the line, and the call is filed in the history by its direction.
 */
class LineCallStateTest {

    static final Map<String, Property> properties = new HashMap<>();

    /** Logging that does nothing; the property store is a map. */
    static Object quiet(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class}, (p, m, a) -> {
            String name = m.getName();
            if (name.equals("getProperty") && a.length == 1) {
                Property property = properties.get(a[0]);
                if (property == null) throw new NoSuchPropertyException((String) a[0]);
                return property;
            }
            if (name.equals("propertyExists")) return properties.containsKey(a[0]);
            if (name.equals("addProperty")) { properties.put((String) a[1], (Property) a[0]); return null; }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    @BeforeAll
    static void services() {
        SystemManager.registerService(h.class, c -> (Listener) quiet(h.class));
        SystemManager.registerService(j.class, c -> (Listener) quiet(j.class));
        SystemManager.setPropertyManager((PropertyManagerServices) quiet(PropertyManagerServices.class));
        properties.put("device.settings.config.revertpriority", new HoldReversionPriorityProperty(0));
        properties.put("device.settings.config.singlebuttonbarge", new BooleanProperty(false));
        properties.put("device.callagent.callcount", new IntegerProperty(0));
        CallHistory.getInstance().reset();
    }

    @Test
    void anOutgoingCallFollowsItsStatesAndIsFiledAsPlaced() {
        CallAgent agent = new CallAgent();
        CallList list = CallAgent.callListOf(agent);
        QueueManager queue = new QueueManager(agent, "test", 8);
        Line line = new Line(1, 1, "Line 1001", "1001", "1001", false, false, false, false, null, queue, true, false, 0);
        list.addLine(line, 1);
        CallHandle call = new IndexedKey(1, 1000);
        CallAgentEventHandler control = CallAgent.sysEventHandlerOf(agent);

        assertTrue(list.isIdle());
        control.callStateChanged(call, CallState.OFFHOOK, false, CallPriority.ROUTINE);
        assertSame(line, list.findCall(call));
        assertEquals(CallState.OFFHOOK, line.getTopCall().getState());
        control.updateCallInfo(call, CallDirection.OUTBOUND, new StringPair("", "1001"), new StringPair("Far", "2000"),
                StringPair.EMPTY, StringPair.EMPTY, CallId.NULL_ID, AuthLevel.UNKNOWN);
        control.callStateChanged(call, CallState.RINGOUT, false, CallPriority.ROUTINE);
        control.callStateChanged(call, CallState.CONNECTED, false, CallPriority.ROUTINE);
        assertEquals(CallState.CONNECTED, line.getTopCall().getState());
        assertFalse(list.isIdle());
        control.callStateChanged(call, CallState.INACTIVE, false, CallPriority.ROUTINE);
        assertTrue(list.isIdle());
        assertEquals(1, ((CallHistoryProperty) properties.get("device.calls.placed")).getCount());
    }
}
