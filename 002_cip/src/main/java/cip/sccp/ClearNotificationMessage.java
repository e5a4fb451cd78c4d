package cip.sccp;

/**
 *         <p/>
 *         Clears the notification of a priority level.
 */

final class ClearNotificationMessage extends SccpMessage {

    /**
     * The Unique identifier of this MEssage
     */
    private static final int MESSAGE_ID = 0x121;

    /**
     * The level specific to this message
     */
    private int level;

    ClearNotificationMessage() {
    }

    /**
     * Super class will call this method to read in the message fields
     *
     * @param reader SccpInputStream to read the encoded message from
     */
    void readFields(SccpInputStream reader) {
        level = reader.readInt();
    }

    /**
     * Super class will call this method to allow the message to process itself
     * Will attempt to adjust the level.
     */
    void execute() {
        // Levels out of range fall back to the default
        if (level < 0x01 || level > 0x05) {
            // Levels outside 1 to 5, such as 0 or 9, become 3 before inversion.
            level = 0x03; // default
        }

        // The inverted value replaces the field, and it is the value passed to broadcastEvent.
        level = ConfigMessage.invert(level);

        // clear the notification of that level
        getCodecs().broadcastEvent(level);
    }
}
