package cip.snf;

/**
 * Class to contain timing information about the subscription.
 */

public abstract class SubscriptionTiming
{

    final public int duration;

    /**
     * Duration is stored as given, with no range check.
     */
    public SubscriptionTiming(int dur) {
        duration=dur;
    }
}
