/*
 * Builds HTTP authentication sessions and policies under the name "HttpAuthentication".
 * createSession wraps an authentication stub in a NotifyingModel holder and returns an
 * HttpAuthSession whose EditEntryScreen and ComponentManager share windowId and that holder.
 * createPolicy builds an AuthPolicy for the same window.
 */
package cip.service;

import cip.http.HttpClientResponse;

public final class HttpAuthenticationFactory extends app.ui.SessionFactory {
    public HttpAuthenticationFactory() { }

    protected String getAuthName() {
        return "HttpAuthentication";
    }

    public cip.comp.ChildRef createSession(Object response, String label,
                                           cip.comp.ApplicationProxy proxy,
                                           cip.comp.ComponentFeature feature) {
        app.ui.AuthStub stub =
            new app.ui.AuthStub(proxy.getContext(), feature);
        cip.comp.ComponentWrapper authDlg = new cip.comp.ComponentWrapper(stub);
        NotifyingModel holder = new NotifyingModel(authDlg);

        // response must be an HttpClientResponse, or the cast fails; the holder object goes to
        // both the screen and the session.
        return new HttpAuthSession(
            new EditEntryScreen(
                    windowId, holder,
                (HttpClientResponse) response, label, feature),
                                   holder, new cip.comp.ComponentManager(windowId),
                                   proxy);
    }

    public cip.comp.FeatureComponent createPolicy(cip.comp.ComponentContext2 ctx,
                                         cip.comp.ComponentFeature feature) {
        return new app.ui.AuthPolicy(windowId, ctx, feature);
    }
}
