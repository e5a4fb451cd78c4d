/*
 * Sets the device.config.blfenabled boolean property from the last colon-separated part of a
 * pushed URI. ENABLED sets it true, DISABLED sets it false, and any other word leaves it
 * unchanged. Every request is answered with success.
 */
package cip.snf;

import cip.props.BooleanProperty;
import cip.push.UriListener;
import cip.push.PendingRequest;
import cip.system.SystemManager;

class BlfEnabledHandler implements UriListener {

    /**
     * Constructs the Blf enabled URI handler.
     */
    BlfEnabledHandler(BLFSubscriptionUnitTest owner) {}

    public void requestUri(String uri, PendingRequest request) {

        String value = uri.substring(uri.lastIndexOf(':') + 1);
        // The property is looked up on every request, even when the word matches neither value.
        // The cast fails if the property is not a BooleanProperty.
        BooleanProperty blfEnable = 
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.config.blfenabled");

        if (value.equals("ENABLED")) {
            blfEnable.setValue(true);
        } else if (value.equals("DISABLED")) {
            blfEnable.setValue(false);
        }
        request.addEntry(uri, "SUCCESS", 0);
    }

    public void requestUriWithTimeout(String uri, int timeout, PendingRequest pr) {}

}   // END of BlfEnabledHandler class
