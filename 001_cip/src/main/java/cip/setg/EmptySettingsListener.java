/*
 * SettingsObserver that ignores every result and request string it receives.
 */
package cip.setg;

public class EmptySettingsListener implements SettingsObserver {
    public void onResult(boolean result, String updatedReq) {
    }
}
