package cip.cfg;

/**
 * Feature switch.
 */
public final class FeatureSwitch {
    /**
     * @return boolean always true
     */
    public static boolean isEnabled() {
        // This is constant, so any branch taken only when it is false never runs.
        return true;
    }
}
