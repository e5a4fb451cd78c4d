package cip.sccp;

import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallFeature;
import cip.callagent.CallSession;
import cip.callagent.ForwardProperty;
import cip.system.SystemManager;
import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;

/**
 * Plays the user in CallFeaturesJobTest: starts the program and carries out the lines the test
 * appends to the file named by args[0]: "press FEATURE" (a soft key the call manager's template
 * maps to that call feature, on the newest call, or with no call on the phone), "key LABEL" (the
 * template soft key with that label), "dial DIGITS" (on the call that is off hook), "push URI" (as
 * the push service runs each item of a pushed document). It prints the states of the calls and the
 * forward-all number of line 1 whenever they change, and whether the call features are enabled.
 */
public final class CallFeaturesDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        cip.props.BooleanProperty registered = (cip.props.BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        // the lines come after the registration: a call placed before them finds no line
        while (!registered.getValue() || ((Object[]) CallAgent.getInstance().getActiveCalls()).length == 0) {
            Thread.sleep(50);
        }
        System.out.println("FEATURES registered");
        CallAgent agent = CallAgent.getInstance();
        BufferedReader commands = new BufferedReader(new FileReader(args[0]));
        java.lang.reflect.Method enabled = cip.callagent.CallStateRegistry.class.getDeclaredMethod("isEnabled", int.class);
        enabled.setAccessible(true);
        String last = "";
        while (true) {
            String line = commands.readLine();
            CallSession[] calls = agent.getAllCallItems();
            if (line != null) {
                String[] w = line.split(" ");
                Feature feature = w[0].equals("press") ? (Feature) CallFeature.class.getField(w[1]).get(null)
                        : w[0].equals("key") ? templateKey(w[1]) : null;
                if (w[0].equals("push")) {
                    cip.push.PushManager.send(w[1]);
                } else if (w[0].equals("dial")) {
                    for (CallSession dialing = null; dialing == null; Thread.sleep(20)) {
                        for (CallSession call : agent.getAllCallItems()) {
                            dialing = call.getState().isOffhook() ? call : dialing;
                        }
                        for (int i = 0; dialing != null && i < w[1].length(); i++) {
                            dialing.sendDigit(w[1].charAt(i));
                        }
                    }
                } else if (calls.length > 0) {
                    calls[calls.length - 1].dispatchFeature(feature, 0);
                } else {
                    agent.dispatchFeature(feature, 0);
                }
            } else {
                Thread.sleep(50);
            }
            StringBuilder state = new StringBuilder("FEATURES");
            for (CallSession call : calls) {
                state.append(' ').append(call.getState());
            }
            if (SystemManager.getPropertyManager().propertyExists(ForwardProperty.forwardKey(1))) {
                ForwardProperty forward = (ForwardProperty) SystemManager.getPropertyManager().getProperty(ForwardProperty.forwardKey(1));
                state.append(" forward=").append(forward.getUnconditionalNumber()).append(';');
            }
            state.append(" enabled=").append(enabled.invoke(cip.callagent.CallStateRegistry.getInstance(), 0));
            if (!state.toString().equals(last)) {
                System.out.println(state);
                last = state.toString();
            }
        }
    }

    /** The soft key of the call manager's template (CcEventHandler's line buttons) with the label. */
    private static Feature templateKey(String label) throws Exception {
        Field handler = CcApi.class.getDeclaredField("eventHandler");
        handler.setAccessible(true);
        Field buttons = CcEventHandler.class.getDeclaredField("lineButtons");
        buttons.setAccessible(true);
        for (Feature key : (Feature[]) buttons.get(handler.get(CcApi.getInstance()))) {
            if (key != null && label.equals(key.getLabel())) {
                return key;
            }
        }
        throw new IllegalArgumentException("no soft key " + label);
    }
}
