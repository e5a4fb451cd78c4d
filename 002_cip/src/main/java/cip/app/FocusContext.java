package cip.app;

import app.ApplicationEventHandler;
import app.ApplicationState;
import app.ApplicationStatus;
import app.ApplicationStatus2;
import app.FeatureListener;

/**
 * What the application manager keeps for each application: the application, the handler that
 * hears its focus changes, the listener its features report to, and its keypad, navigation and
 * softkey features and status.
 */
public abstract class FocusContext
{
    private final Application application;
    private final ApplicationEventHandler glyph;
    private final FeatureListener listener;

    protected FocusContext(Application application, ApplicationEventHandler glyph, FeatureListener listener)
    {
        this.application = application;
        this.glyph = glyph;
        this.listener = listener;
    }

    public final Application getApplication()
    {
        return application;
    }

    /**
     * The name of the application (its module's short name).
     */
    public final String getName()
    {
        return application.getShortName();
    }

    /**
     * The handler of the application's focus changes.
     */
    public final ApplicationEventHandler getGlyph()
    {
        return glyph;
    }

    /**
     * The listener that the application's features report their invocations to.
     */
    public final FeatureListener getListener()
    {
        return listener;
    }

    /**
     * Whether the application was sent down the stack (minimized); a raise clears it.
     */
    private boolean lowered;

    public final boolean isLowered()
    {
        return lowered;
    }

    final void setLowered(boolean lowered)
    {
        this.lowered = lowered;
    }

    /**
     * Any application of the stack can be handed the focus, also one that is not active: the call
     * screen takes it without ever being activated. Only a minimized one (isLowered) stays behind.
     */
    public final boolean isFocusable()
    {
        return !lowered;
    }

    /**
     * Releases what the context holds once its application is gone.
     */
    protected void dispose()
    {
    }

    public abstract boolean isActive();

    public abstract void setActive(boolean active, ApplicationStatus2 status);

    public abstract int getCurrentIndex();

    public abstract void setCurrentIndex(int index);

    public abstract Feature[] getFeatures();

    public abstract void setFeatures(Feature[] features);

    public abstract Feature getFeature(KeyEvent key);

    public abstract void setFeature(KeyEvent key, Feature feature);

    public abstract Feature getGroup(ApplicationState group);

    public abstract void setGroup(ApplicationState group, Feature feature);

    /** A new status line with the text, for the application to set. */
    public abstract ApplicationStatus createSession(String text);

    public abstract ApplicationStatus getSession();

    public abstract void setSession(ApplicationStatus session);

    public abstract void setSessionWithTimeout(ApplicationStatus session, long timeout);

    /*
     * The names the 001 component toolkit (cip.comp.AbstractComponent, ComponentHandle) calls the
     * same members by.
     */
    public final void setDynamicFeatures(Feature[] features)
    {
        setFeatures(features);
    }

    public final void setStatus(ApplicationStatus status)
    {
        setSession(status);
    }

    /** As setSession. */
    public final void showStatus(ApplicationStatus status)
    {
        setSession(status);
    }

    /** As createSession. */
    public final ApplicationStatus createStatus(String text)
    {
        return createSession(text);
    }

    /** A new status line with the text (the component's status lookup). */
    public final ApplicationStatus find(String text)
    {
        return createSession(text);
    }

    public final void setFocusState(boolean active, ApplicationStatus2 status)
    {
        setActive(active, status);
    }

    /** Whether the application is active, i.e. ready to take the focus. */
    public final boolean isReady()
    {
        return isActive();
    }
}
