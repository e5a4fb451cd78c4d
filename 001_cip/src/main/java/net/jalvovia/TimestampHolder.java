/*
 * updateTime records the current time in epoch milliseconds, and clearDirty resets the dirty flag.
 */
package net.jalvovia;

public class TimestampHolder {
    private long lastTime;
    private boolean dirty;

    protected void clearDirty() {
        dirty = false;
    }

    protected void updateTime() {
        lastTime = System.currentTimeMillis();
    }

}
