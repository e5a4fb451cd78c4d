package cip.app;

/**
 * Receives the current screen of an application (title, softkey slots and their features), as the
 * mode-information servlet reports it.
 */
public interface ModeInfoTarget
{
    void sendModeInfo(String label, int firstIndex, int numKeys, int displayMode, Feature[] features);
}
