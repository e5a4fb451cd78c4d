package cip.callagent;

import static org.junit.jupiter.api.Assertions.*;

import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.props.PropertyManagerServices;
import cip.system.Listener;
import cip.system.SystemManager;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * XML pushes into calls: the call agent's "UserData:" family of push URIs reaches the call
 * control's user data handler with the line, the call and the data the URI names; malformed
 * URIs reach nothing.
 */
class CallAgentPushTest {

    /** Logging and properties that answer nothing: the push path only logs through them. */
    static Object quiet(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @BeforeAll
    static void services() {
        SystemManager.registerService(TraceControl.class, c -> (Listener) quiet(TraceControl.class));
        SystemManager.registerService(TraceLogger.class, c -> (Listener) quiet(TraceLogger.class));
        SystemManager.setPropertyManager((PropertyManagerServices) quiet(PropertyManagerServices.class));
    }

    static final class Recorder implements CallEventListener {
        final List<String> events = new ArrayList<>();

        public void onEvent(CallHandle call, int line, int count, String data) {
            events.add(call.getLineId() + "/" + call.getCallId() + " line=" + line + " count=" + count + " data=" + data);
        }
    }

    private static List<String> push(String... uris) {
        CallAgent agent = new CallAgent();
        Recorder recorder = new Recorder();
        agent.setMediaStatus(recorder);
        for (String uri : uris) {
            CallAgent.handlePushDataFor(agent, uri, null);
        }
        return recorder.events;
    }

    @Test
    void userDataReachesTheLineWithoutACall() {
        assertEquals(List.of("0/0 line=3 count=0 data=hello"), push("UserData:3:hello"));
    }

    @Test
    void userCallDataNamesTheCallAndTheByteCount() {
        assertEquals(List.of("2/3 line=1 count=4 data=xyz"), push("UserCallData:1:2:3:4:xyz"));
    }

    @Test
    void malformedUserDataIsDropped() {
        assertEquals(List.of(), push("UserData:nodata", "UserData:x:data", "UserData:-1:data",
                "UserCallData:1:2:3:xyz", "UserCallData:1:2:3:-4:xyz"));
    }
}
