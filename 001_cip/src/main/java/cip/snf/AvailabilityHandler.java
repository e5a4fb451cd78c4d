/*
 * Switches the subscription manager between available and unavailable based on the last
 * colon-separated part of a pushed URI. It reaches the manager through the owner's
 * subscriptionManager field, so the owner must have loaded first.
 */
package cip.snf;

import cip.push.UriListener;

class AvailabilityHandler implements UriListener
{

    private final BLFSubscriptionUnitTest owner;
    AvailabilityHandler(BLFSubscriptionUnitTest owner) {
        this.owner = owner;
    }   // END of AvailabilityHandler()


    public void requestUri(String uri, cip.push.PendingRequest request)
    {
        // This is the text after the last colon: "SubManager:AVAIL" gives "AVAIL". Any word other
        // than AVAIL or UNAVAIL changes nothing but is still answered with success.
        String value = uri.substring(uri.lastIndexOf(':') + 1);
        if (value.equals("AVAIL")) {
            owner.subscriptionManager.becomeAvailable();
        } else if (value.equals("UNAVAIL")) {
            owner.subscriptionManager.becomeUnavailable();
        }

        request.addEntry(uri, "SUCCESS", 0);

    }   // END of requestUri()


    public void requestUriWithTimeout(String uri, int timeout, cip.push.PendingRequest pr) {

    }   // END of requestUriWithTimeout()

}   // END of AvailabilityHandler class
