/*
 * Starts a tone for message type 130. readFields converts the tone code, then the direction when
 * there are at least three fields and the call handle when there are at least five, and it keeps
 * the field count. execute passes these values to the streaming manager and only logs failures.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.system.ModuleException;

final class StartToneMessage extends CapabilityMessageBase {
    private static final int messageType = 130;
    private ToneType toneType;
    private ToneDirection toneDirection;
    private int payloadLength;

    /**
     * PCM is the direction whenever the message has fewer than three fields.
     */
    StartToneMessage() {
        this.toneDirection = ToneDirection.PCM;
    }

    void readFields(final SccpInputStream sccpInputStream) {
        final int toneValue = sccpInputStream.readInt();
        this.toneType = toToneType(toneValue);
        // Stored for execute's check against 15.
        this.payloadLength = sccpInputStream.fieldCount();
        if (sccpInputStream.fieldCount() >= 3) {
            final int directionValue = sccpInputStream.readInt();
            MessageRegistry.logDebug(this.getClass().getName(), "####Rcvd ToneType:(" + toneValue + ")ToneDir:(" + directionValue + ")from CCM");
            this.toneDirection = toToneDirection(directionValue);
        }
        if (sccpInputStream.fieldCount() >= 5) {
            this.callReference = sccpInputStream.readStreamFormatField();
        }
    }

    void execute() {
        try {
            // keeps the ModuleException handler legal for the compiler
            if (false) {
                throw (ModuleException) null;
            }
            // With 15 or more fields, the last argument is true only for handle id 0, so id 7
            // gives false; shorter messages always pass true.
            if (this.payloadLength >= 15) {
                this.getStreaming().startTone(this.toneType, this.toneDirection, this.callReference.getId(), this.callReference.getId() == 0);
            }
            else {
                this.getStreaming().startTone(this.toneType, this.toneDirection, this.callReference.getId(), true);
            }
        }
        catch (MediaManagerException ex) {
            MessageRegistry.logError(this.getClass().getName(), ex.toString());
        }
        catch (ModuleException ex2) {
            MessageRegistry.logError(this.getClass().getName(), ex2.toString());
        }
    }
}
