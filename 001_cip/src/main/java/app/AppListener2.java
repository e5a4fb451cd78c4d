package app;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Listener for application manager events.
 */
public interface AppListener2
    extends Listener {

    /**
     * Proxy Factory instance to use when marshalling or demarshalling 
     * AppListener2 events.
     */
    MessageFamily FACTORY = new ApplicationProxyFactory();

    /**
     * Add a panel listener.
     * 
     * @param listener the app listener
     */
    public void addPanelListener(AppListener listener);

    /**
     * Remove a panel listener.
     * 
     * @param listener the app listener
     */
    public void removePanelListener(AppListener listener);

    /**
     * Add a prompt listener.
     * 
     * @param listener The prompt listener
     */
    public void addTextListener(PromptListener listener);

    /**
     * Removes a prompt listener.
     * 
     * @param listener the prompt listener
     */
    public void removeTextListener(PromptListener listener);

}
