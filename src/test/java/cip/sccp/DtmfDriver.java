package cip.sccp;

import cip.callagent.CallAgent;
import cip.callagent.CallFeature;
import cip.callagent.CallSession;
import cip.props.BooleanProperty;
import cip.system.SystemManager;
import cip.userio.NativeEvent;
import cip.userio.NativeInputManager;

/**
 * Plays the user in DtmfJobTest: starts the program and, once the phone is registered with the
 * stand-in call manager, goes off hook and presses and releases the keypad's 5 through the input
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
        agent.dispatchFeature(CallFeature.OFF_HOOK, 0);
        CallSession[] calls = agent.getAllCallItems();
        while (calls.length == 0 || !calls[0].getState().isOffhook()) {
            Thread.sleep(50);
            calls = agent.getAllCallItems();
        }
        System.out.println("DRIVER off hook");
        NativeInputManager.post(new NativeEvent(1, 5, NativeInputManager.PRESSED, null, 0, 0));
        NativeInputManager.post(new NativeEvent(1, 5, NativeInputManager.RELEASED, null, 0, 0));
    }
}
