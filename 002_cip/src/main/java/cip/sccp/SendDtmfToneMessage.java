/*
 * Reads a key index and two more integers from the stream and, when executed, plays a DTMF burst
 * for that key through the user input service. readFields turns indices 0 to 15 into key events
 * and any other index into null, and execute only logs a null key.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;

/**
 *         <p/>
 *         Sends a DTMF tone.
 */

final class SendDtmfToneMessage extends SccpMessage {

    /**
     * The Identification Code of this particular Message
     */
    private static final int MESSAGE_ID = 0x128;

    private int duration;

    private int volume;

    private cip.app.KeyEvent dtmfKey;

    SendDtmfToneMessage() {
    }

    /**
     * Super class will call this method to read in the messages fields
     *
     * @param reader SccpInputStream to read the encoded message from
     */
    void readFields(SccpInputStream reader) {
        // 0 to 9 give the digit keys, 10 to 13 give A to D, 14 gives star and 15 gives hash; for
        // example, 11 gives KEY_B.
        int index = reader.readInt();
        switch (index) {

        case 0:
            dtmfKey = cip.app.KeyEvent.KEY_0;
            break;

        case 1:
            dtmfKey = cip.app.KeyEvent.KEY_1;
            break;
        case 2:
            dtmfKey = cip.app.KeyEvent.KEY_2;
            break;
        case 3:
            dtmfKey = cip.app.KeyEvent.KEY_3;
            break;
        case 4:
            dtmfKey = cip.app.KeyEvent.KEY_4;
            break;
        case 5:
            dtmfKey = cip.app.KeyEvent.KEY_5;
            break;
        case 6:
            dtmfKey = cip.app.KeyEvent.KEY_6;
            break;
        case 7:
            dtmfKey = cip.app.KeyEvent.KEY_7;
            break;
        case 8:
            dtmfKey = cip.app.KeyEvent.KEY_8;
            break;
        case 9:
            dtmfKey = cip.app.KeyEvent.KEY_9;
            break;
        case 10:
            dtmfKey = cip.app.KeyEvent.KEY_A;
            break;
        case 11:
            dtmfKey = cip.app.KeyEvent.KEY_B;
            break;
        case 12:
            dtmfKey = cip.app.KeyEvent.KEY_C;
            break;
        case 13:
            dtmfKey = cip.app.KeyEvent.KEY_D;
            break;
        case 14:
            dtmfKey = cip.app.KeyEvent.KEY_STAR;
            break;
        case 15:
            dtmfKey = cip.app.KeyEvent.KEY_HASH;
            break;
        default:
            // Any index outside 0 to 15, negatives included, leaves the key null instead of
            // failing.
            dtmfKey = null;
            break;
        }
        // Both integers are read even when the key is null, so the reader moves past the whole
        // message.
        duration = reader.readInt();
        volume = reader.readInt();
    }

    /**
     * Super class will call this method to allow the message to Process itself
     */
    void execute() {
        if (dtmfKey == null) {
            MessageRegistry.logDebug(this.getClass().getName(),
                    "DTMF key is NULL from CCM! SendDtmfToneMessage");
        } else {
            try {
                if (false) {
                    throw (cip.system.SystemException) null;
                }
                // The burst length argument is a fixed 100, and the tone direction is selected
                // automatically.
                this.getUserInput().dtmfBurst(dtmfKey,
                        ToneDirection.PCM_RFC2833_AUTO_SELECT, 100);
            } catch (MediaManagerException me) {
        		// Media manager and system failures are logged at info level and not passed on to
        		// the caller.
        		MessageRegistry.logInfo(this.getClass().getName(), me.toString());
            } catch (cip.system.SystemException exception) {
                MessageRegistry.logInfo(this.getClass().getName(), exception.toString());
            }
        }
    }
}
