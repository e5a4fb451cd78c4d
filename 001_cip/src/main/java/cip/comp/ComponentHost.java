/*
 * Callbacks a component makes to its container: state-change and input notices keyed by component
 * name, and subscriptions to feature, navigation and keypad events. The host also handles
 * display-state updates, proxy creation and release, and supplies the queue manager.
 * FeatureComponent calls notifyStateChanged on activation changes and checkInput after refresh.
 */
package cip.comp;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.QueueManager;

public interface ComponentHost {

    public void notifyStateChanged(boolean flag, String s);

    public void handleModelEvent(Object obj);

    public void receiveFeatureEvents(boolean flag);

    public void receiveNavigationEvents(boolean flag);

    public void receiveKeypadEvents(boolean flag);

    public void sendDisplayState();

    public void checkInput(String s);

    public void flush();

    public Proxy createProxy(MessageFamily messagefamily, MessageSink2 messagesink);

    public void releaseProxy(Proxy proxy);

    public QueueManager getSystemManager();

    /**
     * A raised display asks its host to resume.
     */
    public void handleResume();
}
