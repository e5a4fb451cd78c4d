package app;

import cip.system.Listener;

/**
 * The service key of the input manager's button event registry: look the registry up with
 * SystemManager.getService(ApplicationFactory.class).getInterface(AppHandle2.class) and add a
 * cip.app.KeyCodes listener to it to hear of every key and button.
 */
public interface ApplicationFactory extends Listener
{
}
