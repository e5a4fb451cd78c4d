package cip.subscription;

import cip.push.PendingRequest;
import cip.push.PushHandler;

class BlfStateListener implements PushHandler {

    //
    //  Handles state keys ending in AVAIL or UNAVAIL and tells the
    //  subscription manager to setAvailable or setUnavailable.
    //

    private final BLFSubscriptionUnitTest owner;

    BlfStateListener(BLFSubscriptionUnitTest owner) {
        this.owner = owner;
    }

    public void handle(String fullKey, PendingRequest req) {

        // Only the text after the last ':' counts, so "SubManager:AVAIL" gives "AVAIL". A key with
        // no ':' is used whole.
        String key = fullKey.substring(fullKey.lastIndexOf(':') + 1);

        if (key.equals("AVAIL")) {
            owner.manager.setAvailable();
        }
        else if (key.equals("UNAVAIL")) {
            owner.manager.setUnavailable();
        }

        // Every key is answered with SUCCESS, including keys that match neither state.
        req.addItemResult(fullKey, "SUCCESS", 0);
    }

    public void handleFailure(String key, int result, PendingRequest req) {
    }

}
