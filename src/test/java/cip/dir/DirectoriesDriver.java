package cip.dir;

import app.AppEntry;
import app.TaskBarModel;
import cip.app.Application;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallSession;
import cip.callagent.CallState;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.push.UriRegistry;
import cip.system.SystemManager;
import java.lang.reflect.Method;

/**
 * Plays the user of the directories application in DirectoriesJobTest: starts the program and,
 * once the phone is registered with the stand-in call manager, waits for a missed call (the test
 * rings the phone and hangs up) and prints the task bar's notices; then opens Directories with its
 * key and presses its Clear softkey, which clears the call history and dismisses the notice;
 * then, after another missed call, pushes "Init:CallHistory".
 */
public final class DirectoriesDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        BooleanProperty registered = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        // the stand-in call manager's two lines
        while (!registered.getValue() || lines() < 2) {
            Thread.sleep(50);
        }
        System.out.println("DRIVER registered");
        TaskBarModel taskBar = (TaskBarModel) SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class);
        await(() -> ringing());
        System.out.println("DRIVER ringing");
        await(() -> count("missed") == 1);
        await(() -> notices(taskBar).length() > 0);
        System.out.println("DRIVER missed=" + count("missed") + " notice=" + notices(taskBar));
        UriRegistry.execute("Key:Directories");
        await(() -> focused() instanceof CommDirectories);
        System.out.println("DRIVER focused " + focused().getClass().getName());
        // Clear empties missed, placed, received and intercom in turn; a call rung before the last
        // is done would be dropped with the calls in progress
        final boolean[] intercomCleared = {false};
        SystemManager.getPropertyManager().getProperty("device.calls.intercom").addListener(new IPropertyListener() {
            public void propertyChanged(Property property) { intercomCleared[0] = true; }
            public void propertyAdded(Property property) { }
            public void propertyRemoved(Property property) { }
        });
        press(2056);
        await(() -> count("missed") == 0 && notices(taskBar).length() == 0 && intercomCleared[0]);
        System.out.println("DRIVER cleared missed=" + count("missed") + " notice=" + notices(taskBar));
        // the push "Init:CallHistory" clears it too
        await(() -> ringing());
        System.out.println("DRIVER ringing again");
        await(() -> count("missed") == 1);
        UriRegistry.execute("Init:CallHistory");
        await(() -> count("missed") == 0);
        System.out.println("DRIVER pushed missed=" + count("missed"));
        SystemManager.shutdown();
    }

    public interface Condition {
        boolean holds();
    }

    /** Polls the condition for up to 30 s. */
    public static void await(Condition condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !condition.holds() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
    }

    /**
     * Presses the softkey that shows the focused application's feature of the help index, once the
     * softkey bar shows it (its handle there has a key index).
     */
    public static void press(int helpIndex) throws InterruptedException {
        await(() -> key(helpIndex) >= 0);
        UriRegistry.execute("Key:Soft" + (key(helpIndex) + 1));
    }

    /** The softkey (0 = Soft1) showing the focused application's feature of the help index, or -1. */
    public static int key(int helpIndex) {
        Application a = focused();
        if (a != null && a.getDynamicFeatures() != null) {
            for (Feature f : a.getDynamicFeatures()) {
                if (f != null && f.getHelpIndex() == helpIndex && f.getManager() != null) {
                    try {
                        Method index = f.getManager().getClass().getDeclaredMethod("getIndex");
                        index.setAccessible(true);
                        return (Integer) index.invoke(f.getManager());
                    } catch (ReflectiveOperationException e) {
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    private static int lines() {
        Object[] lines = CallAgent.getInstance().getActiveCalls();
        return lines.length;
    }

    private static boolean ringing() {
        CallSession[] calls = CallAgent.getInstance().getAllCallItems();
        return calls.length > 0 && calls[0].getState().equals(CallState.RINGIN);
    }

    private static Application focused() {
        return SystemManager.getApplicationManager().getFocusedApplication();
    }

    private static String notices(TaskBarModel taskBar) {
        StringBuilder b = new StringBuilder();
        for (AppEntry e : taskBar.getEntries()) {
            if (e != null && e.getName().startsWith("1 ")) b.append('[').append(e.getName()).append(']');
        }
        return b.toString();
    }

    private static int count(String list) {
        return ((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls." + list)).getCount();
    }
}
