/*
 * Declares the operations that start, stop, reset and pause the system, add events, and register
 * status listeners. DEFAULT_FAMILY holds a single SystemControlFamily created once for all users.
 */
package cip.system;

/**
 * Interface for controlling the system
 */
public interface SystemControl extends Listener
{
    public static final MessageFamily DEFAULT_FAMILY = new SystemControlFamily();

    public void start();

    public void stop();

    public void reset();

    public void suspend();

    public void resume();

    public void restart();

    public void destroy();

    public void addEvent(DhcpOption event);

    public void pause();

    public void enable();

    public void disable();

    public void addStatusListener(StatusListener listener);

    public void removeStatusListener(StatusListener listener);
}
