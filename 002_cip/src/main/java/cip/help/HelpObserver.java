/*
 * Callbacks for registering info providers and for querying or hiding the help message.
 */
package cip.help;

import cip.system.ObserverBase;

public interface HelpObserver extends ObserverBase {

    void addInfo(k listener);
    
    void removeInfo(k listener);

    boolean isInfoShown();
    
    void hideInfo();
}
