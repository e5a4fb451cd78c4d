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
 * call screen listens to its first line, lifts the handset (not with the argument "ringin", where
 * the test rings the phone and Answer is pressed once the softkey bar shows it; a second argument is the idle URL,
 * shown after an idle timer of 3 s) and, when the off-hook softkeys
 * show, dials 2000. It prints the first call's state and the focused application's softkey labels
 * whenever they change, and (VIEW lines) the state with the call window's current view; once connected (controls shown) it
 * prints whether the softkey row stays drawn (ROW line) and holds the call. With the argument "stats" (CallStatsJobTest), once the connected call's
 * softkeys show (Hold ...) it presses Info twice in a row (Key:Info, Key:Info), and prints what the help page shows and the
 * focused application; once the call's stream is open it plays the call manager asking for the call's statistics. With a third argument "services" (the second then the services URL), once the
 * first call has ended it opens the dial pad (5) and presses Services, prints MENU shown when the menu is drawn and stays
 * so once the pad timed out behind it (MENU wiped if not) and, when the
 * next calls ring in behind the menu, whether the menu stays as it was (MENU kept n) for 5 s; the
 * second it answers with Speaker, and once that call is connected behind the menu it puts Services away.
 */
public final class CallWindowDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        awaitLine();
        if (args.length > 1) {
            ((cip.props.StringProperty) SystemManager.getPropertyManager().getProperty(args.length > 2 ? "device.settings.config.servicesurl" : "device.settings.config.idleurl")).setValue(args[1]);
            ((cip.props.IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.idletimer")).setValue(3);
        }
        if (args.length == 0 || !args[0].equals("ringin")) {
            NativeInputManager.post(new NativeEvent(7, 7, NativeInputManager.PRESSED, null, 0, 0));
        }
        Field page = XsiApplication.class.getDeclaredField("overviewPage");
        page.setAccessible(true);
        Field shown = Class.forName("cip.service.OverviewModel").getDeclaredField("topNode");
        shown.setAccessible(true);
        Class<?> lineModel = Class.forName("cip.callui.lines.LineModel");
        Object line = lineOf(((ListenerManager) listenersOf().invoke(null, CallAgent.getInstance().getActiveCalls()[0])).getListeners(CallEventListener2.class)[0]);
        Method models = lineModel.getDeclaredMethod("getCallModels", lineModel);
        models.setAccessible(true);
        Method opened = lineModel.getDeclaredMethod("getOpenedChildName", lineModel);
        opened.setAccessible(true);
        Field view = Class.forName("cip.callui.CallLineWindow").getDeclaredField("currentView");
        view.setAccessible(true);
        String last = "";
        String lastView = "";
        boolean held = false;
        int answers = 0;
        int[] menu = null;
        int behind = 0;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            CallSession[] calls = CallAgent.getInstance().getAllCallItems();
            StringBuilder now = new StringBuilder("WINDOW ").append(calls.length == 0 ? "NONE" : calls[0].getState().toString()).append(" softkeys");
            Application focused = SystemManager.getApplicationManager().getFocusedApplication();
            for (Feature key : focused == null || focused.getDynamicFeatures() == null ? new Feature[0] : focused.getDynamicFeatures()) {
                now.append(' ').append(key == null ? "" : key.getLabel());
            }
            Object window = ((java.util.Hashtable) models.invoke(null, line)).get(String.valueOf(opened.invoke(null, line)));
            String shownView = "VIEW " + (calls.length == 0 ? "NONE" : calls[0].getState().toString()) + " " + (window == null || view.get(window) == null ? null : view.get(window).getClass().getSimpleName());
            if (!shownView.equals(lastView)) {
                System.out.println(lastView = shownView);
            }
            if (args.length > 0 && last.startsWith("WINDOW CONNECTED softkeys ")) {
                if (args[0].equals("stats") && last.startsWith("WINDOW CONNECTED softkeys Hold")) {
                    PushManager.send("Key:Info");
                    PushManager.send("Key:Info");
                    args[0] = "info";
                }
                if (args[0].equals("info") && ((cip.mmgr.IMediaManager) SystemManager.getService(cip.mmgr.IMediaManager.class).getInterface(cip.mmgr.IMediaManager.class)).getActiveStream() != -1) {
                    // the call manager asks for the call's statistics (0x107: the line's number, the call, the processing type)
                    java.nio.ByteBuffer request = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(36).putInt(0).putInt(0x107).put("1001".getBytes());
                    new SccpInputStream(new java.io.ByteArrayInputStream(request.array()), null).readMessage().execute();
                    args[0] = "asked";
                }
                Component help = (Component) shown.get(page.get(SystemManager.getHelpManager()));
                now.append(" page ").append(help == null ? null : help.getName()).append(" in ").append(focused == null ? null : focused.getShortName());
            }
            if (args.length == 0 && !held && last.startsWith("WINDOW CONNECTED softkeys Hold") && lastView.equals("VIEW CONNECTED CallControlsA")) {
                System.out.println("ROW CONNECTED " + (rowStaysDrawn() ? "drawn" : "blank"));
                calls[0].dispatchFeature(cip.callagent.CallFeature.HOLD, 0);
                held = true;
            }
            if (!now.toString().equals(last)) {
                System.out.println(now);
                last = now.toString();
                if (last.startsWith("WINDOW RINGIN softkeys Answer")) {
                    CallFeaturesDriver.press("Answer");
                    answers++;
                }
                if (args.length > 2 && answers == 1 && last.startsWith("WINDOW NONE softkeys Redial")) {
                    PushManager.send("Key:KeyPad5");
                    cip.dir.DirectoriesDriver.await(() -> padNumber().equals("5"));
                    PushManager.send("Key:Services");
                }
                if (args.length > 2 && menu == null && last.startsWith("WINDOW NONE softkeys Select")) {
                    menu = page();
                    cip.dir.DirectoriesDriver.await(() -> padNumber().equals(""));
                    System.out.println("MENU " + (java.util.Arrays.equals(menu, page()) ? "shown" : "wiped"));
                }
                if (menu != null && (last.startsWith("WINDOW RINGIN softkeys Select") || last.startsWith("WINDOW CONNECTED softkeys Select"))) {
                    boolean kept = true;
                    for (long until = System.currentTimeMillis() + 5000; kept && System.currentTimeMillis() < until; Thread.sleep(50))
                        kept = java.util.Arrays.equals(menu, page());
                    System.out.println("MENU " + (kept ? "kept " : "covered ") + ++behind);
                    if (behind >= 2)
                        PushManager.send(behind == 2 ? "Key:Speaker" : "Key:Services");
                }
                if (last.startsWith("WINDOW OFFHOOK softkeys Redial EndCall")) {
                    for (char digit : "2000".toCharArray()) {
                        calls[0].sendDigit(digit);
                    }
                }
            }
        }
        SystemManager.shutdown();
    }

    /** Whether the softkey row (below y 212) shows labels on the lit screen and keeps them for 5 s (the call timer redraws its line). */
    static boolean rowStaysDrawn() throws Exception {
        cip.dir.DirectoriesDriver.Condition drawn = () -> {
            java.awt.image.BufferedImage screen = cip.display.NativeR2d.getScreen();
            for (int y = 213; y < screen.getHeight(); y++)
                for (int x = 0; x < screen.getWidth(); x++)
                    if ((screen.getRGB(x, y) & 0x808080) == 0) return true;
            return false;
        };
        cip.dir.DirectoriesDriver.await(() -> cip.display.NativeR2d.isLcdOn() && drawn.holds());
        boolean shown = cip.display.NativeR2d.isLcdOn();
        for (long until = System.currentTimeMillis() + 5000; shown && System.currentTimeMillis() < until; Thread.sleep(50))
            shown = drawn.holds();
        return shown;
    }

    /** The page's rows (below the task bar, above the prompt strip) once the screen has held still for a second. */
    static int[] page() throws Exception {
        int[] page = null;
        for (int[] now; !java.util.Arrays.equals(page, now = cip.display.NativeR2d.getScreen().getRGB(0, 25, 320, 165, null, 0, 320)); Thread.sleep(1000))
            page = now;
        return page;
    }

    /** The call screen's status line (the number on the dial pad opened there), or "". */
    static String padNumber() {
        for (Application a : SystemManager.getApplicationManager().getApplications())
            if (a.getShortName().equals("callui"))
                return a.getStatus() == null || a.getStatus().getText() == null ? "" : a.getStatus().getText();
        return "";
    }

    /** Waits until the phone is registered and the call screen listens to the phone's first line. */
    static void awaitLine() throws Exception {
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        BooleanProperty registered = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        Method listeners = listenersOf();
        for (Object[] lines; !registered.getValue() || (lines = CallAgent.getInstance().getActiveCalls()).length == 0
                || ((ListenerManager) listeners.invoke(null, lines[0])).getListeners(CallEventListener2.class).length == 0; ) {
            Thread.sleep(50);
        }
    }

    static Method listenersOf() throws Exception {
        Method listeners = Class.forName("cip.callagent.Line").getDeclaredMethod("listenersOf", Class.forName("cip.callagent.Line"));
        listeners.setAccessible(true);
        return listeners;
    }

    /**
     * The call screen's line behind a line listener: the listener is a proxy that its queue
     * (QueueManager) maps to the line's dispatcher, whose target's owner is the line (searching
     * from the proxy would reach the queue's other lines as well).
     */
    static Object lineOf(Object listener) throws Exception {
        Object dispatcher = ((java.util.Map<?, ?>) field(find(listener, cip.system.QueueManager.class), "proxies")).get(listener);
        return field(field(dispatcher, "target"), "owner");
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The nearest object of class c reached from o through fields. */
    public static Object find(Object o, Class<?> c) throws Exception {
        java.util.Map<Object, Object> seen = new java.util.IdentityHashMap<>();
        java.util.ArrayDeque<Object> next = new java.util.ArrayDeque<>(java.util.List.of(o));
        while (!next.isEmpty() && seen.size() < 100000) {
            o = next.poll();
            if (c.isInstance(o)) {
                return o;
            }
            if (seen.put(o, o) != null || o instanceof Class || o instanceof ClassLoader) {
                continue;
            }
            for (Object e : o instanceof Object[] ? (Object[]) o : o instanceof java.util.Map ? ((java.util.Map<?, ?>) o).values().toArray()
                    : o instanceof java.util.Collection ? ((java.util.Collection<?>) o).toArray() : new Object[0]) {
                if (e != null) next.add(e);
            }
            for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (!f.getType().isPrimitive() && !java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.trySetAccessible() && f.get(o) != null) {
                        next.add(f.get(o));
                    }
                }
            }
        }
        return null;
    }
}
