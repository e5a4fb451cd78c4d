/*
 * Callback receiving a reply URI together with a suite identifier.
 */
package cip.service;

public interface XsiMIDletSuiteResponseIF
{
    public void handleSuiteResponse(ServiceUri replyUri,
        String suiteID);
}
