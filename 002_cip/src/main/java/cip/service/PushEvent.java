package cip.service;

import cip.push.PendingRequest;

/**
 * A pushed URI that Services forwards to the page in front (NotifyingModel.notifyPush), with the
 * pending request that collects its result.
 */
final class PushEvent
{
    final String uri;
    final PendingRequest request;

    PushEvent(String uri, PendingRequest request)
    {
        this.uri = uri;
        this.request = request;
    }
}
