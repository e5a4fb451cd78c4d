/*
 * A ValueSource that also has component handles and an item count.
 */
package cip.comp;

public interface ValueProvider extends ValueSource, ComponentHandles {

    public int getCount();
}
