/*
 * A child reference for an authentication dialog that passes all four arguments to ChildRef.
 */
package cip.service;

final class HttpAuthSession extends cip.comp.ChildRef {

    public HttpAuthSession(EditEntryScreen screen, NotifyingModel holder,
                           cip.comp.ComponentManager mgr,
                           cip.comp.ApplicationProxy prx) {
        super(screen, holder, mgr, prx);
    }
}
