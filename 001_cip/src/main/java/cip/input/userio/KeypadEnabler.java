/*
 * Turns keypad tone playback on when the application starts and off when it stops, through
 * KeypadKey's static switches, and returns this object for every requested interface type.
 */
package cip.input.userio;

import cip.userio.InputManager;

import app.ApplicationEvents;
import cip.system.InterfaceProvider;
import cip.system.Listener;

public final class KeypadEnabler
   implements ApplicationEvents, InterfaceProvider {
    private KeypadEnabler(InputManager m) {}

    public KeypadEnabler(InputManager m, UserIOMarker marker) {
        this(m);
    }

    public void onStart() {
        KeypadKey.enableKeypad();
    }

    public void onStop() {
        KeypadKey.disableKeypad();
    }

    public Listener getInterface(Class interfaceType) {
        return this;
    }
}
