package cip.sccp;

import cip.callagent.CallAgent;
import cip.callagent.CallSession;
import cip.callui.lines.CallLineManager;
import app.display.TextWidget;
import cip.display.Rect;
import cip.system.SystemManager;
import cip.userio.NativeEvent;
import cip.userio.NativeInputManager;

import static cip.dir.DirectoriesDriver.await;

/**
 * Plays the user in CallScreenJobTest: starts the program and, once the phone is registered with
 * the stand-in call manager and the call screen listens to its line, lifts the handset (the hook
 * key of the input stand-in) and, when the call is off hook, puts it back. It prints the first call's state and the focused application
 * whenever they change ("on hook" once it has put the handset back). With an argument it prints the
 * line overview's slots (their labels) instead, calls 2000, prints the first slot's caller label
 * once the screen shows it, and hangs up and prints whether the slot shows its number alone and the
 * title bar the clock and the line's text together.
 */
public final class CallScreenDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        CallWindowDriver.awaitLine();
        System.out.println("SCREEN registered");
        if (args.length > 0) {
            slots();
            return;
        }
        NativeInputManager.post(new NativeEvent(7, 7, NativeInputManager.PRESSED, null, 0, 0));
        String last = "";
        boolean hungUp = false;
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            CallSession[] calls = CallAgent.getInstance().getAllCallItems();
            String state = calls.length == 0 ? "NONE" : calls[0].getState().toString();
            String now = (hungUp ? "SCREEN on hook, state " : "SCREEN state ") + state + " focus " + SystemManager.getApplicationManager().getFocusedApplication();
            if (!now.equals(last)) {
                System.out.println(now);
                last = now;
            }
            if (!hungUp && now.contains("OFFHOOK focus \"Call UI\"")) {
                NativeInputManager.post(new NativeEvent(7, 6, NativeInputManager.PRESSED, null, 0, 0));
                hungUp = true;
            }
            Thread.sleep(50);
        }
        SystemManager.shutdown();
    }

    private static void slots() throws Exception {
        // The call screen's line rows (CallLineViews) in line order.
        java.util.List<Object> slots = new java.util.ArrayList<>();
        await(() -> {
            slots.clear();
            if (CallLineManager.getInstance() != null) slots.addAll((java.util.Vector<?>) field(CallLineManager.getInstance(), "activeLines"));
            return slots.size() >= 2 && slots.stream().allMatch(slot -> slot != null && field(slot, "primaryView") != null
                    && !((TextWidget) field(slot, "primaryView")).getText().isEmpty());
        });
        String labels = "";
        for (Object slot : slots) {
            labels += " " + ((TextWidget) field(slot, "primaryView")).getText();
        }
        System.out.println("SCREEN slots" + labels);
        NativeInputManager.post(new NativeEvent(7, 7, NativeInputManager.PRESSED, null, 0, 0));
        await(() -> CallAgent.getInstance().getAllCallItems().length > 0 && CallAgent.getInstance().getAllCallItems()[0].getState().isOffhook());
        for (char digit : "2000".toCharArray()) {
            CallAgent.getInstance().getAllCallItems()[0].sendDigit(digit);
        }
        // The caller label is on the screen when the right half of its area has text (dark) pixels.
        TextWidget label = (TextWidget) field(slots.get(0), "secondaryView");
        cip.dir.DirectoriesDriver.Condition drawn = () -> {
            Rect area = label.getDrawBounds();
            for (int x = area.getX() + area.getWidth() / 2; !label.getText().isEmpty() && x < area.getRight(); x++) {
                for (int y = area.getY(); y < area.getBottom(); y++) {
                    if ((cip.display.NativeR2d.getScreen().getRGB(x, y) & 0x808080) == 0) return true;
                }
            }
            return false;
        };
        await(drawn);
        System.out.println("SCREEN caller label " + label.getText() + (drawn.holds() ? " drawn" : " not drawn"));
        // The call outlasts the task bar's 6 s reorder period (its tab leaves no room for both panels).
        long talked = System.currentTimeMillis() + 7000;
        await(() -> System.currentTimeMillis() > talked);
        // On hook the slot shows its number alone: nothing of the call's label is left beside it.
        // The whole row is read, from the label's left edge: before the slot's refresh moves the
        // number to the label's place, the old label is left of the number's field.
        NativeInputManager.post(new NativeEvent(7, 6, NativeInputManager.PRESSED, null, 0, 0));
        TextWidget number = (TextWidget) field(slots.get(0), "primaryView");
        cip.dir.DirectoriesDriver.Condition clean = () -> {
            Rect area = number.getDrawBounds();
            for (int x = label.getDrawBounds().getX(); x < area.getRight(); x++)
                if (x < area.getX() || x > area.getX() + number.getTextSize().getWidth())
                    for (int y = area.getY(); y < area.getBottom(); y++)
                        if ((cip.display.NativeR2d.getScreen().getRGB(x, y) & 0x808080) == 0) return false;
            return label.getText().isEmpty() && cip.display.NativeR2d.isLcdOn();
        };
        await(clean);
        System.out.println("SCREEN slot " + number.getText() + (clean.holds() ? " alone" : " over the call's label"));
        // At idle the title bar shows the clock (left) and the line's text beside it, not in turns.
        // Read once the call screen is back at idle, its shared page window (hidden with the line's
        // view) shown again: before that the call's tab leaves the bar and comes back a moment while
        // the call screen takes the overview's focus; it leaves for good after the window shows.
        cip.dir.DirectoriesDriver.Condition both = () -> lit(0, 40) && lit(150, 220);
        await(() -> cip.display.SkinResources.modeWindow.isShown() && both.holds());
        boolean kept = both.holds();
        for (long until = System.currentTimeMillis() + 7000; kept && System.currentTimeMillis() < until; Thread.sleep(50))
            kept = both.holds();
        System.out.println("SCREEN title bar " + (kept ? "clock and line" : "in turns"));
    }

    /** Whether the title bar (above y 22) has text (light) pixels between x and right. */
    private static boolean lit(int x, int right) {
        for (; x < right; x++)
            for (int y = 2; y < 20; y++)
                if ((cip.display.NativeR2d.getScreen().getRGB(x, y) & 0x808080) == 0x808080) return true;
        return false;
    }

    private static Object field(Object o, String name) {
        try {
            return CallWindowDriver.field(o, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
