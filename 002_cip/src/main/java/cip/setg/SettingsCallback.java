/*
 * Callback receiving an operation's success flag and a reason text.
 */
package cip.setg;

public interface SettingsCallback {
    public void onResult(boolean success, String reason);
}
