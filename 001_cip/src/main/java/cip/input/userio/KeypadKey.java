/*
 * Holds the twelve keypad keys as constants, each pairing a KeyEvent with a label, and maps raw
 * key codes to them. All keys share two static flags that control a DTMF tone. KeypadEnabler sets
 * enabled, and onKeyState starts or stops the tone. On each tone call the media user-input service
 * is looked up again, using a Class that is loaded on first use and cached in mediaClass.
 */
package cip.input.userio;

import cip.app.KeyEvent;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.system.SystemException;
import cip.system.SystemManager;

public final class KeypadKey {
    public final String label;
    public final KeyEvent keyCode;

    /**
     * Both flags are shared by every key: enabled gates startTone, and toneOn records that dtmfOn
     * was issued, so stopTone calls dtmfOff only when a tone may be on.
     */
    private static boolean enabled = false;
    private static boolean toneOn = false;

    public static final KeypadKey KEYPAD_0 = new KeypadKey(KeyEvent.KEY_1, "Key:KeyPad1");
    public static final KeypadKey KEYPAD_1 = new KeypadKey(KeyEvent.KEY_2, "Key:KeyPad2");
    public static final KeypadKey KEYPAD_2 = new KeypadKey(KeyEvent.KEY_3, "Key:KeyPad3");
    public static final KeypadKey KEYPAD_3 = new KeypadKey(KeyEvent.KEY_4, "Key:KeyPad4");
    public static final KeypadKey KEYPAD_4 = new KeypadKey(KeyEvent.KEY_5, "Key:KeyPad5");
    public static final KeypadKey KEYPAD_5 = new KeypadKey(KeyEvent.KEY_6, "Key:KeyPad6");
    public static final KeypadKey KEYPAD_6 = new KeypadKey(KeyEvent.KEY_7, "Key:KeyPad7");
    public static final KeypadKey KEYPAD_7 = new KeypadKey(KeyEvent.KEY_8, "Key:KeyPad8");
    public static final KeypadKey KEYPAD_8 = new KeypadKey(KeyEvent.KEY_9, "Key:KeyPad9");
    public static final KeypadKey KEYPAD_9 = new KeypadKey(KeyEvent.KEY_0, "Key:KeyPad0");
    public static final KeypadKey KEYPAD_STAR = new KeypadKey(KeyEvent.KEY_STAR, "Key:KeyPadStar");
    public static final KeypadKey KEYPAD_POUND = new KeypadKey(KeyEvent.KEY_HASH, "Key:KeyPadPound");

    private KeypadKey(KeyEvent c, String label) {
        this.keyCode = c;
        this.label = label;
    }

    public void onKeyState(KeyState state) {
        // NAV_KEY_FLAG starts this key's tone only while enabled, PRESSED stops any tone even when
        // disabled, and HELD and RELEASED do nothing.
        if (enabled && state.equals(KeyState.NAV_KEY_FLAG)) {
            startTone(this);
        } else if (state.equals(KeyState.PRESSED)) {
            stopTone();
        }
    }

    private static void startTone(KeypadKey key) {
        if (enabled) {
            try {
                // toneOn is set before dtmfOn, so if that call throws, toneOn stays true and a
                // later stopTone still tries dtmfOff.
                toneOn = true;
                mediaInterface().dtmfOn(key.keyCode, ToneDirection.PCM_RFC2833_AUTO_SELECT);
            }   
            catch (MediaManagerException e) {
            } catch (SystemException se) {
            }
        }
    }

    private static void stopTone() {
        try {
            if (toneOn) {
                toneOn = false;
                mediaInterface().dtmfOff();
            }
        }
        catch (MediaManagerException e) {
        }
        catch (SystemException se) {
        }
    }

    private static IMediaManagerUserInput mediaInterface() {
        // Each operand repeats the cache check, so only the first call loads the class, and
        // getService and getInterface get the same Class object.
        return (IMediaManagerUserInput) SystemManager.getService(
            (mediaClass != null) ? mediaClass : (mediaClass = loadClass("cip.mmgr.IMediaManagerUserInput"))).
            getInterface((mediaClass != null) ? mediaClass : (mediaClass = loadClass("cip.mmgr.IMediaManagerUserInput")));
        
    }

    static void enableKeypad() {
        enabled = true;
    }

    static void disableKeypad() {
        enabled = false;
        // Stopping here ends any tone still playing at the moment the keypad is disabled.
        stopTone();
    }

    public static KeypadKey fromCode(int code) {
        KeypadKey key = null;
        // Codes 1 to 9 give KEYPAD_0 to KEYPAD_8, 10 gives KEYPAD_STAR, 11 gives KEYPAD_9 and 12
        // gives KEYPAD_POUND; any other code, such as 0 or 13, returns null.
        switch (code) {
        case 1: {
            key = KEYPAD_0;
            break;
        }
        case 2: {
            key = KEYPAD_1;
            break;
        }
        case 3: {
            key = KEYPAD_2;
            break;
        }
        case 4: {
            key = KEYPAD_3;
            break;
        }
        case 5: {
            key = KEYPAD_4;
            break;
        }
        case 6: {
            key = KEYPAD_5;
            break;
        }
        case 7: {
            key = KEYPAD_6;
            break;
        }
        case 8: {
            key = KEYPAD_7;
            break;
        }
        case 9: {
            key = KEYPAD_8;
            break;
        }
        case 11: {
            key = KEYPAD_9;
            break;
        }
        case 10: {
            key = KEYPAD_STAR;
            break;
        }
        case 12: {
            key = KEYPAD_POUND;
            break;
        }
        }
        return key;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // The checked exception is rethrown as an Error, keeping its message, so callers of
            // loadClass declare no checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    static Class mediaClass;
}
