/*
 * Decodes a call state message from an SCCP input stream and passes the result on. readFields maps
 * a numeric code onto a CallState and reads the call reference. Depending on the stream's protocol
 * version, it also reads a remote-in-use flag and a call precedence. execute then either sends a
 * DsA for an off-hook state when call features are off, or notifies the DTMF dialer and the codec
 * handler. readFields must run before execute, since execute reads the fields it sets.
 */
package cip.sccp;

import cip.callagent.CallPriority;
import cip.callagent.CallState;

final class CallMessage extends SccpMessage {
    /** The message type identifier. */
    private static final int MESSAGE_TYPE = 0x00000111;

    /**
     * Wire codes for the call state field; readFields maps codes 3, 6, 7, 9, 10, 11 and 14 all to
     * RINGOUT, and any code outside 1 to 16 to INACTIVE.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;
    private static final int TYPE_SEVEN = 7;
    private static final int TYPE_EIGHT = 8;
    private static final int TYPE_NINE = 9;
    private static final int TYPE_TEN = 10;
    private static final int TYPE_ELEVEN = 11;
    private static final int TYPE_TWELVE = 12;
    private static final int TYPE_THIRTEEN = 13;
    private static final int TYPE_FOURTEEN = 14;
    private static final int TYPE_FIFTEEN = 15;
    private static final int TYPE_SIXTEEN = 16;

    /**
     * Set only by readFields and null until a message has been read; execute depends on it.
     */
    private CallState callType;
    /**
     * Only ever set true when the state is REMOTE_IN_USE and the version-3 field held exactly 1.
     */
    private boolean hasFlag = false;
    private CallPriority dialMode = CallPriority.ROUTINE;

    void readFields(final SccpInputStream ois) {
        // The first int is always the state code; e.g. 13 gives REMOTE_IN_USE and 42 falls to the
        // default INACTIVE.
        switch (ois.readInt()) {
            case TYPE_ONE:
                callType = CallState.OFFHOOK;
                break;
            case TYPE_TWO:
                callType = CallState.INACTIVE;
                break;
            case TYPE_THREE:
                callType = CallState.RINGOUT;
                break;
            case TYPE_FOUR:
                callType = CallState.RINGIN;
                break;
            case TYPE_FIVE:
                callType = CallState.CONNECTED;
                break;
            case TYPE_SIX:
                callType = CallState.RINGOUT;
                break;
            case TYPE_SEVEN:
                callType = CallState.RINGOUT;
                break;
            case TYPE_EIGHT:
                callType = CallState.REMOTE_HOLD;
                break;
            case TYPE_NINE:
                callType = CallState.RINGOUT;
                break;
            case TYPE_TEN:
                callType = CallState.RINGOUT;
                break;
            case TYPE_ELEVEN:
                callType = CallState.RINGOUT;
                break;
            case TYPE_TWELVE:
                callType = CallState.PROCEEDING;
                break;
            case TYPE_THIRTEEN:
                callType = CallState.REMOTE_IN_USE;
                break;
            case TYPE_FOURTEEN:
                callType = CallState.RINGOUT;
                break;
            case TYPE_FIFTEEN:
                callType = CallState.HOLD_REVERTED;
                break;
            case TYPE_SIXTEEN:
                callType = CallState.WHISPER;
                break;
            default:
                callType = CallState.INACTIVE;
        }
        callReference = ois.readReference();
        // The extra fields exist only from version 3; on older streams reading stops after the
        // reference.
        if (ois.getProtocolVersion() >= 3) {
            if (callType.equals(CallState.REMOTE_IN_USE)) {
                hasFlag = ois.readInt() == 1;
            } else {
                // The field is still read for other states so the stream stays aligned for the
                // precedence fields that follow.
                ois.readInt(); // ignore
            }
            // At versions 3 and 4 this leaves the precedence ROUTINE. Below version 3, dialMode
            // keeps its initial ROUTINE.
            dialMode = CallPriority.ROUTINE;
            if (ois.getProtocolVersion() >= 5) {
                // Precedence codes 0 to 4 map to FLASH_OVERRIDE, FLASH, OVERRIDE, PRIORITY and
                // ROUTINE in turn; any other code, e.g. 7, gives ROUTINE.
                switch (ois.readInt()) {
                   case 0:
                        dialMode = CallPriority.FLASH_OVERRIDE; break;
                   case 1:
                        dialMode = CallPriority.FLASH; break;
                   case 2:
                        dialMode = CallPriority.OVERRIDE; break;
                   case 3:
                        dialMode = CallPriority.PRIORITY; break;
                   case 4:
                        dialMode = CallPriority.ROUTINE; break;
                    default:
                        dialMode = CallPriority.ROUTINE;
                }
                // A trailing boolean present from version 5 is consumed and discarded so the
                // stream position moves past it.
                ois.readBoolean();
            }
        }
    }

    void execute() {
        // With call features disabled an off-hook is not passed on and only the DsA for the
        // reference is sent; every other state, and off-hook when features are on, goes to the
        // dialer and codecs.
        if (!MessageRegistry.callFeaturesEnabled &&
                callType.equals(CallState.OFFHOOK)) {
            getCallSession().sendDsA(callReference);
        } else {
            // The dialer is told before the codec handler, which also receives the remote-in-use
            // flag and precedence decoded above.
            DtmfDialer.getInstance().onCallState(callType, callReference);
            getCodecs().callStateChanged(callReference, callType, hasFlag, dialMode);
        }
    }
}
