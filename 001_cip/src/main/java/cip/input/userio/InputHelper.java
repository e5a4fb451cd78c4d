package cip.input.userio;

import app.ApplicationCallback;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * The keypad input state of the running input manager as an application resets it when the focus
 * moves: the key sequences typed so far (its SequenceTimer, the ApplicationCallback service) start
 * over.
 */
public final class InputHelper {

    private InputHelper() {
    }

    public static void reset() {
        InterfaceProvider keypad = SystemManager.getService(ApplicationCallback.class);
        if (keypad instanceof SequenceTimer) {
            ((SequenceTimer) keypad).reset();
        }
    }
}
