package cip.util;

/**
 * The SignalFlag class allows to set atomic boolean flags.
 */
public final class SignalFlag {

    /**
     * Creates a new <code>SignalFlag</code> in the raised state.
     */
    public SignalFlag() {
        //Initial state of raised() should be true on constructor.
        raise();
    }
    
    /**
     * Returns whether the flag is raised, and consumes the flag.
     * 
     * @return whether the flag was previously raised.
     */
    public boolean consume() {
        // The unlocked read is a fast path; the re-check under the lock lets only one caller
        // consume each raise.
        if (set) {
            synchronized (this) {
                if (set) {
                    set = false;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Raises the flag.
     */
    public void raise() {
        synchronized (this) {
            set = true;
        }
    }
    
    private volatile boolean set;
}
