package cip.sccp;

import cip.callagent.CallAgent;
import cip.callagent.CallSession;
import cip.props.BooleanProperty;
import cip.system.SystemManager;
import cip.userio.NativeEvent;
import cip.userio.NativeInputManager;

/**
 * Plays the user in DtmfJobTest: starts the program and, once the phone is registered with the
 * stand-in call manager, goes off hook (on the hook switch, on hook and off again) and presses and releases the keypad's 5 through the input
 * stand-in.
 */
public final class DtmfDriver {
    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        BooleanProperty registered = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        CallAgent agent = CallAgent.getInstance();
        // the lines come after the registration: a call placed before them finds no line
        while (!registered.getValue() || ((Object[]) agent.getActiveCalls()).length == 0) {
            Thread.sleep(50);
        }
        // the handset is lifted, put back and lifted again on the hook switch of the input stand-in
        hook(agent, 7, true);
        hook(agent, 6, false);
        hook(agent, 7, true);
        System.out.println("DRIVER off hook");
        NativeInputManager.post(new NativeEvent(1, 5, NativeInputManager.PRESSED, null, 0, 0));
        NativeInputManager.post(new NativeEvent(1, 5, NativeInputManager.RELEASED, null, 0, 0));
    }

    /** Posts the hook switch event (7 off hook, 6 on hook) and waits until the first call is off hook or gone. */
    private static void hook(CallAgent agent, int value, boolean offHook) throws InterruptedException {
        NativeInputManager.post(new NativeEvent(7, value, NativeInputManager.PRESSED, null, 0, 0));
        CallSession[] calls = agent.getAllCallItems();
        while (offHook != (calls.length > 0 && calls[0].getState().isOffhook())) {
            Thread.sleep(50);
            calls = agent.getAllCallItems();
        }
    }
}
