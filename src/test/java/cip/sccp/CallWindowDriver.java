package cip.sccp;

import cip.app.Application;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallEventListener2;
import cip.callagent.CallSession;
import cip.comp.Component;
import cip.props.BooleanProperty;
import cip.push.PushManager;
import cip.system.ListenerManager;
import cip.system.SystemManager;
import cip.userio.NativeEvent;
import cip.userio.NativeInputManager;
import cip.xsi.XsiApplication;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Plays the user in CallScreenJobTest's call window test: once the phone is registered and the
 * call screen listens to its first line, lifts the handset and, when the off-hook softkeys show,
 * dials 2000. It prints the first call's state and the focused application's softkey labels
 * whenever they change. With the argument "stats" (CallStatsJobTest), once the call is connected
 * it presses Info (Key:Info), then invokes the call, and prints what the help page shows.
 */
public final class CallWindowDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        awaitLine();
        NativeInputManager.post(new NativeEvent(7, 7, NativeInputManager.PRESSED, null, 0, 0));
        Field page = XsiApplication.class.getDeclaredField("overviewPage");
        page.setAccessible(true);
        Field shown = Class.forName("cip.service.OverviewModel").getDeclaredField("topNode");
        shown.setAccessible(true);
        Method call = CallSession.class.getDeclaredMethod("localActive", CallSession.class);
        call.setAccessible(true);
        String last = "";
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            CallSession[] calls = CallAgent.getInstance().getAllCallItems();
            StringBuilder now = new StringBuilder("WINDOW ").append(calls.length == 0 ? "NONE" : calls[0].getState().toString()).append(" softkeys");
            Application focused = SystemManager.getApplicationManager().getFocusedApplication();
            for (Feature key : focused == null || focused.getDynamicFeatures() == null ? new Feature[0] : focused.getDynamicFeatures()) {
                now.append(' ').append(key.getLabel());
            }
            if (args.length > 0 && last.startsWith("WINDOW CONNECTED softkeys ")) {
                if (SystemManager.getHelpManager().isInfoShown()) {
                    ((Feature) call.invoke(null, calls[0])).invoke();
                } else if (args[0].equals("stats")) {
                    PushManager.send("Key:Info");
                    args[0] = "info";
                }
                Component help = (Component) shown.get(page.get(SystemManager.getHelpManager()));
                now.append(" page ").append(help == null ? null : help.getName());
            }
            if (!now.toString().equals(last)) {
                System.out.println(now);
                last = now.toString();
                if (last.startsWith("WINDOW OFFHOOK softkeys ")) {
                    for (char digit : "2000".toCharArray()) {
                        calls[0].sendDigit(digit);
                    }
                }
            }
        }
        SystemManager.shutdown();
    }

    /** Waits until the phone is registered and the call screen listens to the phone's first line. */
    static void awaitLine() throws Exception {
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        BooleanProperty registered = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        Method listeners = Class.forName("cip.callagent.Line").getDeclaredMethod("listenersOf", Class.forName("cip.callagent.Line"));
        listeners.setAccessible(true);
        for (Object[] lines; !registered.getValue() || (lines = CallAgent.getInstance().getActiveCalls()).length == 0
                || ((ListenerManager) listeners.invoke(null, lines[0])).getListeners(CallEventListener2.class).length == 0; ) {
            Thread.sleep(50);
        }
    }
}
