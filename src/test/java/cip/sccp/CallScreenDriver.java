package cip.sccp;

import cip.callagent.CallAgent;
import cip.callagent.CallSession;
import cip.system.SystemManager;
import cip.userio.NativeEvent;
import cip.userio.NativeInputManager;

/**
 * Plays the user in CallScreenJobTest: starts the program and, once the phone is registered with
 * the stand-in call manager and the call screen listens to its line, lifts the handset (the hook
 * key of the input stand-in) and, when the call is off hook, puts it back. It prints the first call's state and the focused application
 * whenever they change ("on hook" once it has put the handset back).
 */
public final class CallScreenDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        CallWindowDriver.awaitLine();
        System.out.println("SCREEN registered");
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
}
