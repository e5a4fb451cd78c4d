/*
 * Opens an egress streaming channel for message type 261 and reports the outcome back over the
 * call session. readFields reads a fixed head, then optional blocks gated by the stream's field
 * count (5, 7, 10 and 12), and keeps that count as sessionPhase. execute turns the codec fields
 * into a media code, refuses a barge that would mix encryption settings in the active conference,
 * opens the channel and replies with its handle. Fields a shorter message lacks keep the
 * constructor's defaults.
 */
package cip.sccp;

import cip.callagent.AuthLevel;
import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.logger.LogLevel;
import cip.mmgr.StreamingEncryptionTypes;
import cip.system.ModuleException;
import cip.trace.TraceQueue;

final class OpenEgressChannelMessage extends CapabilityMessageBase {
    private static final int messageType = 261;
    private int conferenceId;
    private int callId;
    private int packetSize;
    private int compressionType;
    private short keyLength;
    private short saltLength;
    private boolean isMarked;
    private int bitRate;
    private int dynamicPayloadType;
    private short orcFlagsA;
    private short orcFlagsB;
    private int encryptionType;
    private byte[] key;
    private byte[] salt;
    private int sessionPhase;
    private int frameInterval;
    private int frameSize;
    private int maxPacketSize;
    private int timestampBase;
    private int sequenceBase;
    private MixingMode mixingMode;
    private MixingParty mixingParty;
    private int sharedA;
    private int sharedB;
    private int streamFlags;

    /**
     * These defaults apply when the optional blocks are absent: encryption type 0, empty key and
     * salt, no maximum packet size, and full mixing for both parties.
     */
    OpenEgressChannelMessage() {
        this.encryptionType = 0;
        this.key = new byte[0];
        this.salt = new byte[0];
        this.maxPacketSize = 0;
        this.mixingMode = MixingMode.MIXING_MIX;
        this.mixingParty = MixingParty.MIXING_PARTY_BOTH;
    }

    void readFields(final SccpInputStream sccpInputStream) {
        this.conferenceId = sccpInputStream.readInt();
        this.callId = sccpInputStream.readInt();
        this.packetSize = sccpInputStream.readInt();
        this.compressionType = sccpInputStream.readInt();
        this.isMarked = sccpInputStream.readBoolean();
        // Compression type 86 carries four single bytes (bit rate, payload type and two flags) in
        // place of the one integer bit rate that every other type uses, so for other types
        // dynamicPayloadType stays 0.
        if (this.compressionType == 86) {
            this.bitRate = sccpInputStream.readByte();
            this.dynamicPayloadType = sccpInputStream.readByte();
            this.orcFlagsA = (short)sccpInputStream.readByte();
            this.orcFlagsB = (short)sccpInputStream.readByte();
        }
        else {
            this.bitRate = sccpInputStream.readInt();
        }
        MessageRegistry.logDebug(this.getClass().getName(), " In ORC Bit Rate is " + this.bitRate + " Dynamic Payload " + this.dynamicPayloadType + " Compression Type is " + this.compressionType);
        // execute later checks this field count against 5, 11 and 12.
        this.sessionPhase = sccpInputStream.fieldCount();
        if (sccpInputStream.fieldCount() >= 5) {
            this.callReference = sccpInputStream.readStreamFormat();
            this.encryptionType = sccpInputStream.readInt();
            // Any non-zero wire value counts as encrypted; only 0 maps to the unencrypted value.
            if (this.encryptionType == 0) {
                this.encryptionType = StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue;
            }
            else {
                this.encryptionType = StreamingEncryptionTypes.ENCRYPTED_MEDIA.encryptionValue;
            }
            // Lengths are clamped to 0..16, so 40 becomes 16 and -3 becomes 0, and the arrays
            // below can't be negative or longer than the 16 bytes read.
            this.keyLength = boundLength(sccpInputStream.readShort(), 16);
            this.saltLength = boundLength(sccpInputStream.readShort(), 16);
            // Both 16-byte blocks are read in full whatever the lengths, which keeps later fields
            // aligned; only the first keyLength and saltLength bytes are kept, so a keyLength of
            // 10 keeps bytes 0 to 9.
            final byte[] keyBytes = sccpInputStream.readBytes(16);
            final byte[] saltBytes = sccpInputStream.readBytes(16);
            this.key = new byte[this.keyLength];
            System.arraycopy(keyBytes, 0, this.key, 0, Math.min(this.keyLength, keyBytes.length));
            this.salt = new byte[this.saltLength];
            System.arraycopy(saltBytes, 0, this.salt, 0, Math.min(Math.min(this.saltLength, saltBytes.length), this.salt.length));
            if (sccpInputStream.fieldCount() >= 7) {
                this.timestampBase = sccpInputStream.readInt();
                this.sequenceBase = sccpInputStream.readInt();
                this.frameInterval = sccpInputStream.readInt();
                this.frameSize = sccpInputStream.readInt();
                this.maxPacketSize = sccpInputStream.readInt();
                if (sccpInputStream.fieldCount() >= 10) {
                    this.streamFlags = sccpInputStream.readInt();
                    if (sccpInputStream.fieldCount() >= 12) {
                        // Out-of-range mixing values fall back to MIXING_NONE and
                        // MIXING_PARTY_NONE, with a logged warning.
                        this.mixingMode = toMixingMode(sccpInputStream.readInt());
                        this.mixingParty = toMixingParty(sccpInputStream.readInt());
                        this.sharedA = sccpInputStream.readInt();
                        this.sharedB = sccpInputStream.readInt();
                    }
                }
            }
        }
    }

    /**
     * Clamps length into 0..max; with max 16, an input of 20 gives 16, 5 gives 5 and -1 gives 0.
     */
    private static short boundLength(final short length, final int max) {
        return (short)Math.max(0, Math.min(length, max));
    }

    void execute() {
        final int mediaCode = toMediaCode(this.compressionType, this.bitRate, this.dynamicPayloadType);
        // When the media code is 0, nothing is opened and no reply is sent.
        if (mediaCode != 0) {
            try {
                // keeps the ModuleException handler legal for the compiler
                if (false) {
                    throw (ModuleException) null;
                }
                // The barge check applies only to field counts 5 to 11; for example, a count of 12
                // with mismatched encryption in the active conference still opens the channel.
                final boolean versionInRange = this.sessionPhase >= 5 && this.sessionPhase < 12;
                final boolean sameConference = this.conferenceId == this.getMediaManager().getActiveGroupId();
                final boolean sameEncryption = this.encryptionType == this.getMediaManager().getActiveEncryption();
                // a stream joining the active conference must use the same encryption
                if (versionInRange && sameConference && !sameEncryption) {
                    final String message = "REJECTED ATTEMPT TO BARGE MIXED ENCRYPTION STREAMS ON " + String.valueOf(this.sessionPhase);
                    TraceQueue.log(message);
                    if (SccpLog.isEnabled(LogLevel.INFO_LEVEL)) {
                        SccpLog.logger.logInfo(this.getClass().getName(), "?", message);
                    }
                    // The rejection replies with status 1 and handle 0, and it returns before any
                    // channel is opened.
                    getCallSession().sendShortAddress(1, (short)0, this.callId, this.callReference.getId());
                    return;
                }
                // The message's encryption type is used only when the security mode is 3;
                // otherwise the channel is opened unencrypted.
                final int encryptionValue = (this.getSecurityMode() == 3) ? this.encryptionType : StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue;
                final short channelHandle = this.getStreaming().openEgressChannel(this.conferenceId, this.callId, this.callReference, mediaCode, this.packetSize, (short)0, 0, new int[0], 0, encryptionValue, this.keyLength, this.saltLength, this.key, this.salt, this.maxPacketSize, this.mixingMode, this.mixingParty);
                getCallSession().sendShortAddress(0, channelHandle, this.callId, this.callReference.getId());
                // For counts below 11, the line is also marked ENCRYPTED through the call-control
                // listener whenever the encryption type is not the unencrypted value.
                if (this.sessionPhase < 11 && this.encryptionType != StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue) {
                    this.getCodecs().sendLineInfo(this.callReference, cip.callagent.AuthLevel.ENCRYPTED);
                }
            }
            catch (MediaManagerException ex) {
                // Field counts of 12 or more report the media manager's error through toCauseCode,
                // so 1031 gives 3; lower counts always report 1.
                final int cause = (this.sessionPhase >= 12) ? toCauseCode(ex.getErrorCode()) : 1;
                getCallSession().sendShortAddress(cause, (short)0, this.callId, this.callReference.getId());
                MessageRegistry.logError(this.getClass().getName(), ex.toString());
            }
            catch (ModuleException ex2) {
                // A module error is only logged; unlike the media error, it sends no reply.
                MessageRegistry.logError(this.getClass().getName(), " openEgressChannel" + String.valueOf(ex2.toString()));
            }
        }
    }
}
