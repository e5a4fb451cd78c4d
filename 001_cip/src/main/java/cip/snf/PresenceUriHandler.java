/*
 * Turns presence URIs of the form prefix:id:word into subscription manager calls on the default
 * client. The id must name a transaction key that is currently allocated, and the word selects a
 * status update, a renewal or an expiry. A request with a usable id is answered with success; any
 * other request gets error code 1.
 */
package cip.snf;

import cip.push.UriListener;
import cip.push.PendingRequest;
import cip.util.Tokenizer;

class PresenceUriHandler implements UriListener
{

    private final BLFSubscriptionUnitTest owner;
    PresenceUriHandler(BLFSubscriptionUnitTest owner) {
        this.owner = owner;
    }   // END of PresenceUriHandler() constructor


    public void requestUri(String uri, PendingRequest request) {

        // The value -1 marks a missing or unparsable id and sends the request to the error branch.
        int id = -1;
        String op = "";

        Tokenizer tokenizer = new Tokenizer(uri, ":");

        // Token 0 is the prefix and is skipped, and tokens past index 2 are ignored. For
        // "Subscription:7:BUSY", id becomes 7 and op becomes "BUSY".
        for (int pos = 0, count = tokenizer.countTokens(); pos < count; pos++) {
            String token = (String) tokenizer.nextToken();

            switch(pos) {
                case 1:
                    try {
                        // Any parse failure, such as the "x" in "Subscription:x:BUSY", falls back
                        // to -1.
                        id = Integer.parseInt(token);
                    } catch (Exception e) {
                        id = -1;
                    }
                    break;
                case 2:
                    op = token;
                    break;
            }
        }

        if (op.length() >= 0 && id != -1) {
            if (op.equals("BUSY")) {
                // new SubscriptionKey(id) throws IllegalArgumentException unless id lies between 1
                // and 150 and is currently allocated.
                owner.subscriptionManager.updateSubscription(
                    SubscriptionClient.DEFAULT_CLIENT,
                    new SubscriptionKey(id),
                    PresenceStatus.busyStatus
                );
            } else if (op.equals("DND")) {
                owner.subscriptionManager.updateSubscription(
                    SubscriptionClient.DEFAULT_CLIENT,
                    new SubscriptionKey(id),
                    PresenceStatus.dndStatus
                );
            } else if (op.equals("UNKNOWN")) {
                owner.subscriptionManager.updateSubscription(
                    SubscriptionClient.DEFAULT_CLIENT,
                    new SubscriptionKey(id),
                    PresenceStatus.unknownStatus
                );
            } else if (op.equals("IDLE")) {
                owner.subscriptionManager.updateSubscription(
                    SubscriptionClient.DEFAULT_CLIENT,
                    new SubscriptionKey(id),
                    PresenceStatus.idleStatus
                );
            } else if (op.equals("EXPIRED")) {
                // EXPIRED maps to renewSubscription, which subscribes the stored entry again and
                // reports onRejected to its callback.
                owner.subscriptionManager.renewSubscription(
                    SubscriptionClient.DEFAULT_CLIENT,
                    new SubscriptionKey(id)
                );
            } else if (op.equals("REJECTED")) {
                // REJECTED maps to expireSubscription, which reports onExpired and drops the
                // entry.
                owner.subscriptionManager.expireSubscription(
                    SubscriptionClient.DEFAULT_CLIENT,
                    new SubscriptionKey(id)
                );
            }
            // An unrecognised word still gets success, with no manager call.
            request.addEntry(uri, "SUCCESS", 0);
        } else {
            request.addEntry(uri, "Invalid URI" + uri, 1);
        }

    }   // END of requestUri()()


    public void requestUriWithTimeout(String uri, int timeout, PendingRequest request) {

    }   // END of requestUriWithTimeout()


}   // END of PresenceUriHandler class
