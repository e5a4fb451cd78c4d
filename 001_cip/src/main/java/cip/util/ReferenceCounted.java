package cip.util;

/**
 * The base class for all reference counted classes.
 */
public abstract class ReferenceCounted {

    /**
     * Increments the reference count of the object and returns the
     * previous count.
     */
    public int retain() {
        // Post-increment, so the first retain on a new object returns 0.
        return refCount++;
    }

    /**
     * Decrements the reference count of the object. If the count equals 0 and
     * the object has an owner (ObjectPool) then the object returns to the
     * ObjectPool.
     */
    public void release() {
        // Releasing at count 0 does nothing; the owner gets the object back only on the step from
        // 1 to 0.
        if (refCount > 0) {
            if (--refCount == 0 && owner != null) {
                owner.release(this);
            }
        }
    }

    /**
     * Set the owner of this object.
     */
    void setOwner(ObjectPool owner) {
        // Package-private, so only cip.util code can attach an owner.
        this.owner = owner;
    }

    // -----------------------------------------------------------------
    // --- [Private section] ----------------------------------
    // -----------------------------------------------------------------

    /** The reference count of the object. */
    private int refCount = 0;

    /** The owner of the class. (this is the memory pool it comes from). */
    private ObjectPool owner = null;
}
