package cip.sccp;

import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallSession;
import cip.callagent.ForwardProperty;
import cip.system.SystemManager;
import cip.userio.NativeEvent;
import cip.userio.NativeInputManager;
import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Plays the user in CallFeaturesJobTest: starts the program (the call screen listed) and carries
 * out the lines the test appends to the file named by args[0]: "button TYPE CODE" (a key of the
 * input stand-in, e.g. 7 7 the hook), "key LABEL" (the softkey showing that label, once enabled on
 * a settled softkey bar, through Key:SoftN), "dial DIGITS" (on the call that is off hook), "push
 * URI" (as the push service runs each item of a pushed document), "edit" (prints the number of the
 * focused page's dial field). It prints the states of the calls, the forward-all number of line 1, whether
 * the call features are enabled, the softkey bar and line 1's caller label whenever they change.
 */
public final class CallFeaturesDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        CallWindowDriver.awaitLine();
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
                if (w[0].equals("button")) {
                    NativeInputManager.post(new NativeEvent(Integer.parseInt(w[1]), Integer.parseInt(w[2]), NativeInputManager.PRESSED, null, 0, 0));
                } else if (w[0].equals("key")) {
                    press(w[1]);
                } else if (w[0].equals("push")) {
                    cip.push.PushManager.send(w[1]);
                } else if (w[0].equals("edit")) {
                    // the number in the focused page's dial field (an EditDial: push opens one)
                    Object field = null;
                    for (long end = System.currentTimeMillis() + 60000; field == null && System.currentTimeMillis() < end; Thread.sleep(200)) {
                        Object app = SystemManager.getApplicationManager().getFocusedApplication();
                        field = app == null ? null : CallWindowDriver.find(app, cip.dir.EditDial.class);
                    }
                    System.out.println("FEATURES edit " + (field == null ? null : ((cip.dir.EditDial) field).getText()));
                } else if (w[0].equals("dial")) {
                    for (CallSession dialing = null; dialing == null; Thread.sleep(20)) {
                        for (CallSession call : agent.getAllCallItems()) {
                            dialing = call.getState().isOffhook() ? call : dialing;
                        }
                        for (int i = 0; dialing != null && i < w[1].length(); i++) {
                            dialing.sendDigit(w[1].charAt(i));
                        }
                    }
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
            state.append(" enabled=").append(enabled.invoke(cip.callagent.CallStateRegistry.getInstance(), 0)).append(" softkeys");
            for (Feature key : softkeys()) {
                state.append(' ').append(key == null ? "-" : key.getLabel());
            }
            // the caller label of line 1's slot on the call screen
            java.util.Vector<?> slots = cip.callui.lines.CallLineManager.getInstance() == null ? null
                    : (java.util.Vector<?>) field(cip.callui.lines.CallLineManager.getInstance(), "activeLines");
            Object slot = slots == null || slots.isEmpty() || slots.get(0) == null ? null : field(slots.get(0), "secondaryView");
            state.append(" slot=").append(slot == null ? "" : ((app.display.TextWidget) slot).getText());
            if (!state.toString().equals(last)) {
                System.out.println(state);
                last = state.toString();
            }
        }
    }

    /** Presses the softkey with the label once the bar shows it and has stopped changing (a press while it is refilled is lost). */
    static void press(String label) throws Exception {
        long start = System.currentTimeMillis();
        Feature[] shown = null;
        int key = -1;
        for (int steady = 0; steady < 5 && System.currentTimeMillis() < start + 60000; Thread.sleep(50)) {
            Feature[] now = softkeys();
            steady = softkey(label) >= 0 && java.util.Arrays.equals(now, shown) ? steady + 1 : 0;
            shown = now;
            key = softkey(label);
        }
        cip.push.PushManager.send("Key:Soft" + (key + 1));
    }

    /** The softkey (0 = Soft1) showing an enabled feature with the label, or -1. */
    private static int softkey(String label) throws Exception {
        Feature[] keys = softkeys();
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != null && label.equals(keys[i].getLabel()) && keys[i].isEnabled()) {
                return i;
            }
        }
        return -1;
    }

    private static Object[] bar;

    /** The features on the softkey bar (SoftkeyManager's items), null where a key shows none. */
    private static Feature[] softkeys() throws Exception {
        bar = bar != null ? bar : (Object[]) field(CallWindowDriver.find(SystemManager.getApplicationManager(), Class.forName("app.SoftkeyManager")), "softkeys");
        Feature[] keys = new Feature[bar.length];
        for (int i = 0; i < bar.length; i++) {
            Object handle = field(bar[i], "feature");
            keys[i] = handle == null ? null : (Feature) field(handle, "feature");
        }
        return keys;
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
