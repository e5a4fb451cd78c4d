package app.ui;

import cip.callagent.CallAgentService2;
import cip.go4.input.TextResult;
import cip.system.SystemManager;

/**
 * A call an XSI push places (Dial:, SendDigits:, DialLine:), through the call agent service. The
 * target is the text the XSI page is handed as the result.
 */
public class OutgoingCall implements TextResult {
    private final String target;
    private final CallAgentService2 agent;

    public OutgoingCall(String target) {
        this(forLine(0), target);
    }

    private OutgoingCall(CallAgentService2 agent, String target) {
        this.agent = agent;
        this.target = target;
    }

    /** Dials target on the given line (a DialLine: push). */
    public OutgoingCall(CallAgentService2 agent, String target, int line) {
        this(agent, target);
        agent.dialAtIndex(line, target);
    }

    /** The call agent service the calls of a line go through (one service serves every line). */
    public static CallAgentService2 forLine(int line) {
        return (CallAgentService2) SystemManager.getService(CallAgentService2.class)
            .getInterface(CallAgentService2.class);
    }

    /** Starts the call to the target for the application appId (Dial:). */
    public void dial(String appId, int useExternalAppUi) {
        agent.startExternalAppCall(target, appId, useExternalAppUi);
    }

    /** Sends the target digits to the call of the application appId (SendDigits:). */
    public void sendDigits(String appId, int audibleFeedback) {
        agent.sendExternalDigits(target, appId, audibleFeedback);
    }

    public String getText() {
        return target;
    }
}
