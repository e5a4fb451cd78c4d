package cip.sccp;

final class CodecCapabilitiesMessage extends SccpMessage {
    private static final int messageType = 151;
    private int callId;
    private int codecCount;
    private int codecMode;
    private IntPair[] codecEntries;

    void readFields(final SccpInputStream sccpInputStream) {
        this.callId = sccpInputStream.readInt();
        this.codecCount = sccpInputStream.readInt();
        this.codecMode = sccpInputStream.readInt();
        // Each entry takes two bytes of what is left of the message, so a count outside that is
        // refused, the rest skipped, before the array is made.
        if (this.codecCount < 0 || this.codecCount > sccpInputStream.getRemaining() / 2) {
            sccpInputStream.skipBytes(sccpInputStream.getRemaining());
            throw new SccpException("Invalid codec count = " + this.codecCount, messageType);
        }
        this.codecEntries = new IntPair[this.codecCount];
        for (int i = 0; i < this.codecCount; ++i) {
            final byte entryType = sccpInputStream.readByte();
            int entryValue = 0xFF & sccpInputStream.readByte();
            // value 18 is reported as 193
            if (entryValue == 18) {
                entryValue = 193;
            }
            this.codecEntries[i] = new IntPair(entryType, entryValue);
        }
    }

    void execute() {
        if (this.getCallManager() != null) {
            this.getCallManager().setTemplateButtons(this.callId, this.codecMode, this.codecEntries);
        }
    }
}
