package cip.sccp;

import cip.app.Application;
import cip.callagent.CallAgent;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallSession;
import cip.callagent.CallState;
import cip.display.NativeR2d;
import cip.props.BooleanProperty;
import cip.push.UriRegistry;
import cip.system.SystemManager;
import cip.userio.NativeEvent;
import cip.userio.NativeInputManager;

import static cip.dir.DirectoriesDriver.await;

/**
 * Plays the user in DialerJobTest: starts the program and, once the phone is registered with the
 * stand-in call manager, places calls to 2000, 1001 and 2001 (handset up, the number, handset
 * down); then types 1 at the idle line overview and, once the dial pad shows it (and is drawn), moves down to
 * the first placed call listed, presses Dial (Soft1) and ends that call. It prints the dial pad's status line (the
 * number it would dial) at each step. With the argument "type" it only types 1 0 at the idle overview;
 * with "hook" it types 5, lets that pad time out (printing whether its bubble left the idle rows), types 9000 and lifts the handset; with "empty" it types 9, presses Delete and Dial; with "unmatched" it places a call to 1001,
 * types 90005 at the idle overview, presses Delete and then Dial, and prints the focused application once the pad is gone;
 * with "narrow" it types 0 after the 1 before it moves down, so the pad lists the placed calls that start with 10.
 */
public final class DialerDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        awaitRegistered();
        if (args.length > 0 && args[0].equals("type")) {
            // Typing: 1 opens the pad, 0 goes into its entry.
            NativeInputManager.press(1, 1);
            await(() -> status().equals("1"));
            NativeInputManager.press(1, 11);
            await(() -> status().equals("10"));
            System.out.println("DIALER typed " + status());
            return;
        }
        if (args.length > 0 && args[0].equals("hook")) {
            // A pad that goes by its time-out leaves the keys and the hook switch to the call screen.
            NativeInputManager.press(1, 5);
            await(() -> status().equals("5"));
            await(() -> status().equals(""));
            // The pad's bubble goes with it: the idle rows show whole.
            await(() -> NativeR2d.isLcdOn() && !bubble());
            System.out.println("DIALER rows " + (NativeR2d.isLcdOn() && !bubble() ? "whole" : "covered"));
            // The handset lifted while the pad is open goes off hook and dials the pad's number.
            NativeInputManager.press(1, 9);
            for (String typed : new String[] {"9", "90", "900"}) {
                await(() -> status().equals(typed));
                NativeInputManager.press(1, 11);
            }
            await(() -> status().equals("9000"));
            NativeInputManager.post(new NativeEvent(7, 7, NativeInputManager.PRESSED, null, 0, 0));
            await(() -> call() != null);
            System.out.println("DIALER hook " + (call() == null ? "-" : call().getState().toString()));
            return;
        }
        if (args.length > 0 && args[0].equals("empty")) {
            // 9 opens the pad, Delete empties its entry, Dial takes the phone off hook.
            NativeInputManager.press(1, 9);
            await(() -> status().equals("9"));
            UriRegistry.execute("Key:Soft2");
            await(() -> status().equals(""));
            String entry = status();
            UriRegistry.execute("Key:Soft1");
            await(() -> call() != null);
            System.out.println("DIALER empty '" + entry + "' " + call().getState());
            return;
        }
        boolean unmatched = args.length > 0 && args[0].equals("unmatched");
        for (String number : unmatched ? new String[] {"1001"} : new String[] {"2000", "1001", "2001"}) {
            NativeInputManager.post(new NativeEvent(7, 7, NativeInputManager.PRESSED, null, 0, 0));
            await(() -> call() != null && call().getState().isOffhook());
            for (char c : number.toCharArray()) {
                call().sendDigit(c);
            }
            await(() -> call() != null && call().getState().equals(CallState.RINGOUT));
            NativeInputManager.post(new NativeEvent(7, 6, NativeInputManager.PRESSED, null, 0, 0));
            await(() -> call() == null);
        }
        if (unmatched) {
            // 9000 starts no placed call: the pad lists none, and Dial calls the typed number.
            await(() -> !SystemManager.getApplicationManager().getFocusedApplication().isActive());
            NativeInputManager.press(1, 9);
            for (String typed : new String[] {"9", "90", "900"}) {
                await(() -> status().equals(typed));
                NativeInputManager.press(1, 11);
            }
            await(() -> status().equals("9000"));
            // Delete (Soft2) takes the last digit typed off the entry.
            NativeInputManager.press(1, 5);
            await(() -> status().equals("90005"));
            UriRegistry.execute("Key:Soft2");
            await(() -> status().equals("9000"));
            UriRegistry.execute("Key:Soft1");
            await(() -> call() != null && call().getState().equals(CallState.RINGOUT));
            System.out.println("DIALER dialed typed");
            // The pad goes once its call is placed; the call screen keeps the focus.
            await(() -> !status().equals("9000"));
            System.out.println("DIALER focus after Dial " + SystemManager.getApplicationManager().getFocusedApplication());
            return;
        }
        System.out.println("DIALER placed " + ((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.placed")).getCount());
        // The user types once the call screen is back at the idle overview.
        await(() -> !SystemManager.getApplicationManager().getFocusedApplication().isActive());
        NativeInputManager.press(1, 1);
        await(() -> status().equals("1"));
        // The pad is drawn after the calls (their lines' close once hid its window).
        await(() -> bubble());
        System.out.println("DIALER pad " + status() + (bubble() ? " drawn" : " blank"));
        String typed = args.length > 0 ? "10" : "1";
        if (args.length > 0) {
            NativeInputManager.press(1, 11);
            await(() -> status().equals(typed));
        }
        // The pad lists its rows once its page is up: a press that comes before them is pressed again.
        for (long end = System.currentTimeMillis() + 60000; status().equals(typed) && System.currentTimeMillis() < end; ) {
            UriRegistry.execute("Key:NavDwn");
            for (long step = System.currentTimeMillis() + 2000; status().equals(typed) && System.currentTimeMillis() < step; ) {
                Thread.sleep(50);
            }
        }
        System.out.println("DIALER row " + status());
        UriRegistry.execute("Key:Soft1");
        await(() -> call() != null && call().getState().equals(CallState.RINGOUT));
        System.out.println("DIALER dialed " + (call() == null ? "-" : call().getState().toString()));
        // The call placed from the pad ends (handset up and down).
        NativeInputManager.post(new NativeEvent(7, 7, NativeInputManager.PRESSED, null, 0, 0));
        NativeInputManager.post(new NativeEvent(7, 6, NativeInputManager.PRESSED, null, 0, 0));
        await(() -> call() == null);
        System.out.println("DIALER ended " + (call() == null));
        SystemManager.shutdown();
    }

    private static void awaitRegistered() throws Exception {
        await(() -> SystemManager.getSystemState() == SystemManager.STATE_RUNNING
                && ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered")).getValue()
                && ((Object[]) CallAgent.getInstance().getActiveCalls()).length >= 2);
    }

    /** The first call, or null. */
    private static CallSession call() {
        CallSession[] calls = CallAgent.getInstance().getAllCallItems();
        return calls.length == 0 ? null : calls[0];
    }

    /** Whether the pad's bubble colour (the softkey bar's blue-grey) shows between the title bar and the softkey bar. */
    private static boolean bubble() {
        java.awt.image.BufferedImage screen = NativeR2d.getScreen();
        for (int y = 24; y < 186; y++)
            for (int x = 0; x < screen.getWidth(); x++)
                if ((screen.getRGB(x, y) & 0xffffff) == 0x7c9cb0) return true;
        return false;
    }

    /** The status line of the focused application (the dial pad's number), or "". */
    private static String status() {
        Application a = SystemManager.getApplicationManager().getFocusedApplication();
        return a == null || a.getStatus() == null || a.getStatus().getText() == null ? "" : a.getStatus().getText();
    }
}
