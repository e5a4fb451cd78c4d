package cip.sccp;

import cip.callagent.CallAgent;
import cip.callagent.CallState;
import cip.props.BooleanProperty;
import cip.system.SystemManager;
import cip.userio.NativeEvent;
import cip.userio.NativeInputManager;

import static cip.dir.DirectoriesDriver.await;

/**
 * Plays the user in LineKeysJobTest: starts the program and, once the phone is registered with the
 * stand-in call manager and has its two lines, lifts the handset and, when the call is there, puts
 * it back; with an argument it presses the speed dial key instead, or with "line" line key 2, the
 * handset up and down and line key 2 again. It
 * prints "KEYS" at each step.
 */
public final class LineKeysDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        await(() -> SystemManager.getSystemState() == SystemManager.STATE_RUNNING
                && ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered")).getValue()
                && ((Object[]) CallAgent.getInstance().getActiveCalls()).length >= 2);
        System.out.println("KEYS registered");
        if (args.length > 0 && args[0].equals("line")) {
            // Line key 2 (pressed, then up) at the idle overview: the line places a new call.
            NativeInputManager.post(new NativeEvent(3, 2, NativeInputManager.PRESSED, null, 0, 0));
            NativeInputManager.post(new NativeEvent(3, 2, 4, null, 0, 0));
            await(() -> CallAgent.getInstance().getAllCallItems().length > 0
                    && CallAgent.getInstance().getAllCallItems()[0].getState().isOffhook());
            System.out.println("KEYS line key " + (CallAgent.getInstance().getAllCallItems().length > 0 ? "opens a call" : "opens nothing"));
            // The handset up and down ends it; the line key then opens the next call on its line.
            NativeInputManager.post(new NativeEvent(7, 7, NativeInputManager.PRESSED, null, 0, 0));
            NativeInputManager.post(new NativeEvent(7, 6, NativeInputManager.PRESSED, null, 0, 0));
            await(() -> CallAgent.getInstance().getAllCallItems().length == 0);
            NativeInputManager.post(new NativeEvent(3, 2, NativeInputManager.PRESSED, null, 0, 0));
            NativeInputManager.post(new NativeEvent(3, 2, 4, null, 0, 0));
            await(() -> CallAgent.getInstance().getAllCallItems().length > 0);
            System.out.println("KEYS line key opens the next call");
            return;
        }
        if (args.length > 0) {
            // The third key (after the two lines) is the speed dial; 4 is the key going up as
            // KeyCodeMapper reads it (KeyState.RELEASED).
            // The key is there once the call manager's speed dial status is in (the template may
            // come twice while registering): a press that finds no key is pressed again.
            for (long end = System.currentTimeMillis() + 60000; CallAgent.getInstance().getAllCallItems().length == 0
                    && System.currentTimeMillis() < end; ) {
                NativeInputManager.post(new NativeEvent(3, 3, NativeInputManager.PRESSED, null, 0, 0));
                NativeInputManager.post(new NativeEvent(3, 3, 4, null, 0, 0));
                for (long step = System.currentTimeMillis() + 2000; CallAgent.getInstance().getAllCallItems().length == 0
                        && System.currentTimeMillis() < step; ) {
                    Thread.sleep(50);
                }
            }
            await(() -> CallAgent.getInstance().getAllCallItems().length > 0
                    && CallAgent.getInstance().getAllCallItems()[0].getState().equals(CallState.RINGOUT));
            System.out.println("KEYS speed dial rings out");
            return;
        }
        NativeInputManager.post(new NativeEvent(7, 7, NativeInputManager.PRESSED, null, 0, 0));
        await(() -> CallAgent.getInstance().getAllCallItems().length > 0);
        System.out.println("KEYS off hook");
        NativeInputManager.post(new NativeEvent(7, 6, NativeInputManager.PRESSED, null, 0, 0));
        await(() -> CallAgent.getInstance().getAllCallItems().length == 0);
        System.out.println("KEYS on hook");
        Thread.sleep(60000);
    }
}
