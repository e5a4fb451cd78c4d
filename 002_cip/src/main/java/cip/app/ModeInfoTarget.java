package cip.app;

/**
 * Receives the current screen of an application (title, softkey slots and their features), as the
 * mode-information servlet reports it.
 */
public interface ModeInfoTarget extends app.ApplicationMessageListener
{
    void sendModeInfo(String label, int firstIndex, int numKeys, int displayMode, Feature[] features);

    /** The toolkit's showMode(title, first shown, feature count, entry count, features) arrives here. */
    default void messageReceived(String label, int firstIndex, int numKeys, int displayMode, Feature[] features) {
        sendModeInfo(label, firstIndex, numKeys, displayMode, features);
    }
}
