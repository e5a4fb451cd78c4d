package cip.app;

import cip.system.Listener;

/**
 * What the application manager tells about the user's activity: when a key was last pressed and
 * which XSI application is in front.
 */
public interface ApplicationEvents extends Listener
{
    long getLastActivityTime();

    String getCurrentAppName();
}
