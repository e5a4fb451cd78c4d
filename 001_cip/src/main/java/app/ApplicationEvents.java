package app;

import cip.system.Listener;

/**
 * The <code>ApplicationEvents</code> interface declares the start and stop
 * events of an application.
  */
public interface ApplicationEvents extends Listener {

	/**
     * starts the application.
     */
    void onStart();

    /**
     * stops the application.
     */
    void onStop();

}
