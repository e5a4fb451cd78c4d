/*
 * Turns a keypad code from message type 3 into a DTMF burst. readFields maps the wire integer onto
 * a KeyEvent, and execute sends that key through the user-input media manager. A code outside the
 * known range is stored as null, and the message then does nothing. Media and module errors are
 * logged and otherwise swallowed.
 */
package cip.sccp;

import cip.app.KeyEvent;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.system.ModuleException;

final class KeyPressMessage extends SccpMessage {
    private static final int messageType = 3;
    private KeyEvent keyPress;

    void readFields(final SccpInputStream sccpInputStream) {
        // Codes 0 to 9 give the digit keys, 10 to 13 give keys A to D, 14 gives star and 15 gives
        // hash; for example, a value of 12 becomes KEY_C.
        switch (sccpInputStream.readInt()) {
            case 0: {
                this.keyPress = KeyEvent.KEY_0;
                break;
            }
            case 1: {
                this.keyPress = KeyEvent.KEY_1;
                break;
            }
            case 2: {
                this.keyPress = KeyEvent.KEY_2;
                break;
            }
            case 3: {
                this.keyPress = KeyEvent.KEY_3;
                break;
            }
            case 4: {
                this.keyPress = KeyEvent.KEY_4;
                break;
            }
            case 5: {
                this.keyPress = KeyEvent.KEY_5;
                break;
            }
            case 6: {
                this.keyPress = KeyEvent.KEY_6;
                break;
            }
            case 7: {
                this.keyPress = KeyEvent.KEY_7;
                break;
            }
            case 8: {
                this.keyPress = KeyEvent.KEY_8;
                break;
            }
            case 9: {
                this.keyPress = KeyEvent.KEY_9;
                break;
            }
            case 10: {
                this.keyPress = KeyEvent.KEY_A;
                break;
            }
            case 11: {
                this.keyPress = KeyEvent.KEY_B;
                break;
            }
            case 12: {
                this.keyPress = KeyEvent.KEY_C;
                break;
            }
            case 13: {
                this.keyPress = KeyEvent.KEY_D;
                break;
            }
            case 14: {
                this.keyPress = KeyEvent.KEY_STAR;
                break;
            }
            case 15: {
                this.keyPress = KeyEvent.KEY_HASH;
                break;
            }
            // Any other code, including a negative one, leaves keyPress null, which execute treats
            // as nothing to send.
            default: {
                this.keyPress = null;
                break;
            }
        }
    }

    void execute() {
        // Skipping null keeps an unknown code from reaching dtmfBurst.
        if (this.keyPress != null) {
            try {
                // keeps the ModuleException handler legal for the compiler
                if (false) {
                    throw (ModuleException) null;
                }
                // The direction and the 100 are fixed here; the key is the only value taken from
                // the message.
                this.getUserInput().dtmfBurst(this.keyPress, ToneDirection.PCM_RFC2833_AUTO_SELECT, 100);
            }
            catch (MediaManagerException ex) {
                MessageRegistry.logError(this.getClass().getName(), ex.toString());
            }
            catch (ModuleException ex2) {
                MessageRegistry.logError(this.getClass().getName(), ex2.toString());
            }
        }
    }
}
