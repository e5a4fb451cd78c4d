/*
 * Timing entry that also names who subscribes and to whom. SubscriptionManager reads both names
 * when it logs a new subscription.
 */
package cip.snf;

public class SubscriptionRequest extends SubscriptionTiming
{
    /**
     * This default is used by the two-argument constructor.
     */
    private static final int DEFAULT_DURATION = 3600;

    final public String subscriber;
    final public String subscribee;


    public SubscriptionRequest(final int duration,
                               final String subscriber,
                               final String subscribee)
    {
         super(duration);
         this.subscriber = subscriber;
         this.subscribee = subscribee;

    }   // END of SubscriptionRequest CTOR


    public SubscriptionRequest(final String subscriber,
                               final String subscribee)
    {
        this(DEFAULT_DURATION, subscriber, subscribee);
    }   // END of SubscriptionRequest() CTOR


    public boolean equals(final java.lang.Object obj) {

        // Only objects of exactly this class can compare equal, so a subclass instance never
        // matches. Duration, subscribee and subscriber must all match, and a null name on this
        // side throws NullPointerException.
        if((obj != null)
           && (obj.getClass().equals(SubscriptionRequest.class))) {

            SubscriptionRequest other = (SubscriptionRequest) obj;
            return (
               (super.duration == other.duration) &&
               (subscribee.equals(other.subscribee)) &&
               (subscriber.equals(other.subscriber))
            );
        }

        return false;
    }   // END of equals()


}   // END of SubscriptionRequest class
