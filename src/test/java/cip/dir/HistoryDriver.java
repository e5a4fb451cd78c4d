package cip.dir;

import cip.app.Application;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallState;
import cip.props.BooleanProperty;
import cip.push.UriRegistry;
import cip.system.SystemManager;

import static cip.dir.DirectoriesDriver.await;
import static cip.dir.DirectoriesDriver.key;
import static cip.dir.DirectoriesDriver.press;

/**
 * Plays the user of the call history lists in HistoryJobTest: once the phone is registered it waits
 * for two missed calls (the test rings the phone and hangs up twice), opens Directories with its
 * key and the missed list, and then, by args[0]: "dial" moves down to the second entry and presses
 * Dial, and once the test hangs up leaves the list (Exit) and dials the call from the placed list; "details" opens the first entry's details, goes back, deletes the entry, opens the edit
 * page (EditDial) of the next entry, types 9 and presses its Dial; "limit" waits for 100 missed calls instead,
 * and once one more is missed while the list is open presses Clear; "received" answers a call instead and
 * opens the Received list. Softkeys are named by help index.
 */
public final class HistoryDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        BooleanProperty registered = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        while (!registered.getValue() || ((Object[]) CallAgent.getInstance().getActiveCalls()).length < 2) {
            Thread.sleep(50);
        }
        System.out.println("DRIVER registered");
        if (args[0].equals("received")) {
            // the test rings the phone: it is answered, and once the test hangs up the Received list
            // (second on the start page) shows the call
            await(() -> CallAgent.getInstance().getAllCallItems().length > 0
                    && CallAgent.getInstance().getAllCallItems()[0].getState().equals(CallState.RINGIN));
            CallAgent.getInstance().getAllCallItems()[0].dispatchFeature(cip.callagent.CallFeature.ANSWER, 0);
            await(() -> CallAgent.getInstance().getAllCallItems().length > 0
                    && CallAgent.getInstance().getAllCallItems()[0].getState().equals(CallState.CONNECTED));
            System.out.println("DRIVER answered");
            await(() -> count("received") == 1 && CallAgent.getInstance().getAllCallItems().length == 0);
            pressUntil("Key:Directories", () -> focused() instanceof CommDirectories);
            await(() -> softKeys().startsWith("2057,"));
            UriRegistry.execute("Key:NavDwn");
            press(2057);
            await(() -> softKeys().equals(LIST));
            // the list shows Dial, Details, ... only over entries (missed and placed are empty here)
            System.out.println("DRIVER received " + count("received") + " " + ((CallHistoryProperty) SystemManager.getPropertyManager()
                    .getProperty("device.calls.received")).getRecord(0).getActiveNumber() + " list " + softKeys());
            SystemManager.shutdown();
            return;
        }
        if (args[0].equals("limit")) {
            // the test rings and hangs up 100 times (3000 to 3099) without waiting
            for (long end = System.currentTimeMillis() + 120000; !newest().equals("3099")
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
            }
        }
        for (int n = 1; n <= 2 && !args[0].equals("limit"); n++) {
            await(() -> CallAgent.getInstance().getAllCallItems().length > 0
                    && CallAgent.getInstance().getAllCallItems()[0].getState().equals(CallState.RINGIN));
            System.out.println("DRIVER ringing " + n);
            final int count = n;
            await(() -> missed() == count && CallAgent.getInstance().getAllCallItems().length == 0);
            System.out.println("DRIVER missed " + n);
        }
        UriRegistry.execute("Key:Directories");
        await(() -> focused() instanceof CommDirectories);
        press(2057);
        // the list sets its softkeys twice as it opens (first page each time): pressed once it is open
        await(() -> softKeys().equals(LIST) && !opening());
        System.out.println("DRIVER list missed=" + missed());
        if (args[0].equals("dial")) {
            moveDown();
            await(() -> callback() != null);
            press(2059);
        } else if (args[0].equals("limit")) {
            // the test rings once more while the list is open: the oldest call leaves it
            await(() -> newest().equals("3100") && CallAgent.getInstance().getAllCallItems().length == 0);
            System.out.println("DRIVER missed " + missed() + " newest " + newest() + " oldest " + oldest());
            // Clear is on the second page of the softkeys ("more"): it empties the list
            await(() -> key(2083) >= 0);
            // a press made while the list reopens for the new call is lost: pressed again from the list
            for (int i = 0; i < 2 && missed() != 0; i++) {
                await(() -> softKeys().equals(LIST));
                UriRegistry.execute("Key:Soft5");
                press(2056);
                await(() -> missed() == 0);
            }
            await(() -> missed() == 0 && softKeys().equals("-,-,2058,-,-,-"));
            System.out.println("DRIVER cleared missed=" + missed() + " softkeys=" + softKeys());
            SystemManager.shutdown();
            return;
        } else {
            press(2083);
            await(() -> softKeys().equals("-,-,2058"));
            System.out.println("DRIVER details " + softKeys());
            press(2058);
            await(() -> softKeys().equals(LIST) && key(2083) >= 0 && !opening());
            // Delete and Clear are on the second page of the softkeys ("more")
            pressUntil("Key:Soft5", () -> key(2088) >= 0);
            String row = opened();
            press(2088);
            // the list reloads, opens the next row and sets its softkeys (three times)
            await(() -> missed() == 1 && !row.equals(opened()) && !opening());
            System.out.println("DRIVER deleted missed=" + missed());
            press(2060);
            await(() -> softKeys().equals("2059,2061,2062,2064,2063"));
            System.out.println("DRIVER edit " + softKeys());
            // once the field shows 3000, 9 typed goes in at the caret (its start); Dial dials the edited number
            await(() -> "3000".equals(edited()));
            cip.userio.NativeInputManager.press(1, 9);
            await(() -> "93000".equals(edited()));
            System.out.println("DRIVER edited " + edited());
            press(2059);
        }
        await(() -> CallAgent.getInstance().getAllCallItems().length > 0
                && CallAgent.getInstance().getAllCallItems()[0].getState().equals(CallState.RINGOUT));
        System.out.println("DRIVER ringout");
        if (args[0].equals("dial")) {
            // the test hangs up and the focus comes back to the list; Exit, and the placed list
            // (third on the start page) has the call: Dial again
            await(() -> CallAgent.getInstance().getAllCallItems().length == 0 && count("placed") == 1
                    && focused() instanceof CommDirectories);
            Object missedList = callback();
            press(2058);
            await(() -> softKeys().startsWith("2057,"));
            UriRegistry.execute("Key:NavDwn");
            UriRegistry.execute("Key:NavDwn");
            press(2057);
            // its softkeys show before the list has entered: Dial acts once the list holds the call agent
            await(() -> softKeys().equals(LIST) && callback() != null && callback() != missedList);
            press(2059);
            await(() -> CallAgent.getInstance().getAllCallItems().length > 0
                    && CallAgent.getInstance().getAllCallItems()[0].getState().equals(CallState.RINGOUT));
            System.out.println("DRIVER placed ringout");
        }
        SystemManager.shutdown();
    }

    /** NavDwn, once the focused history list has a row open, until it has opened the next. */
    private static void moveDown() throws Exception {
        await(() -> opened() != null);
        String from = opened();
        System.out.println("DRIVER opened " + from);
        UriRegistry.execute("Key:NavDwn");
        await(() -> opened() != null && !opened().equals(from));
        System.out.println("DRIVER opened " + opened());
    }

    /**
     * Presses the key until the condition holds (at most 3 times, 5 s each): a press made while the
     * screen is set once more is lost (the softkeys start again at their first page; Directories
     * pressed as the ended call's screen goes).
     */
    private static void pressUntil(String key, DirectoriesDriver.Condition done) throws InterruptedException {
        for (int i = 0; i < 3 && !done.holds(); i++) {
            UriRegistry.execute(key);
            for (long end = System.currentTimeMillis() + 5000; !done.holds() && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
        }
    }

    /** Whether a view is opening or a history list reloading (a thread is in ComponentView.open or CallHistoryListView.propertyChanged). */
    private static boolean opening() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals("cip.comp.ComponentView") && e.getMethodName().equals("open")
                        || e.getClassName().equals(CallHistoryListView.class.getName()) && e.getMethodName().equals("propertyChanged")) return true;
            }
        }
        return false;
    }

    /** The call agent's dial callback, which an entered history list sets (its dial reservation). */
    private static Object callback() {
        try {
            java.lang.reflect.Field f = CallAgent.class.getDeclaredField("appCallback");
            f.setAccessible(true);
            return f.get(CallAgent.getInstance());
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The row the focused history list has open, or null. */
    private static String opened() {
        try {
            Object list = cip.sccp.CallWindowDriver.find(focused(), CallHistoryListView.class);
            java.lang.reflect.Field f = cip.comp.ComponentModel.class.getDeclaredField("openedChildName");
            f.setAccessible(true);
            return list == null ? null : (String) f.get(list);
        } catch (Exception e) {
            return null;
        }
    }

    /** The number in the focused edit page's field, or null. */
    private static String edited() {
        try {
            EditDial field = (EditDial) cip.sccp.CallWindowDriver.find(focused(), EditDial.class);
            return field == null ? null : field.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** The list's softkeys: Dial, EditDial, Exit, Details, Delete, Clear. */
    private static final String LIST = "2059,2060,2058,2083,2088,2056";

    private static int missed() {
        return count("missed");
    }

    private static int count(String list) {
        return ((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls." + list)).getCount();
    }

    private static String newest() {
        CallHistoryProperty history = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.missed");
        return history.getCount() == 0 ? "" : history.getRecord(0).getActiveNumber();
    }

    private static String oldest() {
        CallHistoryProperty history = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.missed");
        return history.getRecord(history.getCount() - 1).getActiveNumber();
    }

    private static Application focused() {
        return SystemManager.getApplicationManager().getFocusedApplication();
    }

    /** The focused application's softkeys by help index ("-" for an empty slot). */
    private static String softKeys() {
        Application a = focused();
        StringBuilder b = new StringBuilder();
        if (a != null && a.getDynamicFeatures() != null) {
            for (Feature f : a.getDynamicFeatures()) {
                b.append(b.length() == 0 ? "" : ",").append(f == null ? "-" : String.valueOf(f.getHelpIndex()));
            }
        }
        return b.toString();
    }
}
