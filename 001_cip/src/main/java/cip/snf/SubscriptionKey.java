package cip.snf;

/**
 * Models the id associated to every subscription. The framework API requires the
 * caller to keep the integer associated with the Subscription. This class accomplishes this and
 * also will reuse ids from subscriptions that have gone by.
 */
public final class SubscriptionKey
{
    /**
     * Contains the array and manages usage of the ids and ensures we only use
     * a hard cap amount of ids
     */
    private static boolean[] inUse = new boolean[151];


    /**
     * The next preferred sequence number
     */
    private static int nextId = 1;


    /**
     * Transaction number. Will default to zero if not set.
     */
    private int transactionNumber;


    /*
     * Wraps a transaction id that is already in use.
     */
    public SubscriptionKey(int number) {

        synchronized(SubscriptionKey.class)
        {
            // Index 0 is never handed out, so valid numbers run from 1 to 150. Only ids currently
            // marked in use can be wrapped.
            if ( (number <= 0) || (number >= inUse.length) ||(!inUse[number])) {
                throw new IllegalArgumentException("Must already be a used transaction id");
            }
            transactionNumber = number;
        }

    }   // END OF Cotr()


    /**
     * private constructor
     */
    private SubscriptionKey() {

        synchronized(SubscriptionKey.class)
        {

            // Searches from nextId, wrapping to 1 after 150, for at most 150 tries. E.g. with
            // nextId 150 and 150 taken, it tries 150, then 1, 2 and so on.
            int index = nextId;
            boolean found = false;
            // Look at each id once, wrapping round to 1 at the end of the table
            for (int tries = 1; tries < inUse.length; tries++) {
                if(index == inUse.length) {
                    index = 1;
                }
                if(!inUse[index]) {
                    if (SubscriptionLogger.isLoggable(cip.logger.LogLevel.DEBUG_LEVEL)) {
                        SubscriptionLogger.logWriter.logTrace
                        (getClass().getName(), "?", "New transaction id " + index);
                    }
                    found = true;
                    this.transactionNumber = index;
                    inUse[index] = true;
                    // nextId advances by one from its old value, not from the index found, and
                    // wraps to 1 after 150.
                    nextId++;
                    if(nextId == inUse.length) {
                        nextId = 1;
                    }
                    break;
                }
                index++;
            }

            // Reached only when all 150 ids are in use.
            if(!found) {
                throw new RuntimeException("No transaction ids available");
            }

        } //  synchronized()

    }  // END of SubscriptionKey ctor()


    /**
     * gets the transaction number
     */
    public int getTransactionNumber() {
        return transactionNumber;
    }   // END of getTransactionNumber()


    /**
     * Allocates a new key
     */
     public static SubscriptionKey allocate() {
         return new SubscriptionKey();
     }   // END of allocate()


    static synchronized void releaseTransactionId(SubscriptionKey key) {

        if(SubscriptionLogger.isLoggable(cip.logger.LogLevel.DEBUG_LEVEL)) {
            SubscriptionLogger.logWriter.logTrace
            ("TransactionId", "?", "Remove transaction id " + key.getTransactionNumber());
        }

        // Out of range numbers are ignored. A released id can be handed out again by allocate.
        if( (key != null) && (key.transactionNumber < inUse.length) ) {
            inUse[key.transactionNumber] = false;
        }

    }   // END of releaseTransactionId()


    /**
     * Keys still held keep their number after this, and that number can then be allocated again.
     */
    static synchronized void releaseAll() {
        for(int i = 0; i < inUse.length; i++) {
            inUse[i] = false;
        }
    }   // END of releaseAll()


    /**
     * Equal when the exact class and the transaction number match. hashCode returns the same
     * number, which keeps the two consistent for Hashtable lookups.
     */
    public boolean equals(Object obj) {

        if ((obj != null) && (obj.getClass().equals(SubscriptionKey.class)) ) {
            return (((SubscriptionKey)obj).getTransactionNumber() == getTransactionNumber());
        }

        return false;
    }   // END of equals()

    
    /**
     * Overrides the hashcode method to ensure the key can be used in a hashtable.
     */
    public int hashCode() {
        return transactionNumber;
    }   // END of hashCode()


    public void release() {
        releaseTransactionId(this);
    }   // END of release() 


}   // END of SubscriptionKey class
