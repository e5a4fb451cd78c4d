package cip.service;

import java.util.Hashtable;

/**
 * Ties the service pages (XsiModel) of one application to the application's overview controller.
 * The controller creates the watcher for its application id and listens to it; each page finds
 * the watcher by the id of its application and reports when it comes to the front (add, onEnter),
 * leaves it (remove, onLeave), when the application id of its child page changes (childChanged),
 * when it is selected (onSelect: the controller hands it the select key) or cancelled (onCancel),
 * and when it is shown (refresh), gets a child (update) or is deactivated (deactivate): these
 * change no node, so the controller only drops its pending App: timers.
 */
final class AppIdWatcher
{
    private static final Hashtable watchers = new Hashtable();

    private XsiOverviewController listener;

    AppIdWatcher(int appId)
    {
        watchers.put(new Integer(appId), this);
    }

    /**
     * The watcher of the application; a page of an application without a controller gets one
     * that tells no one.
     */
    static synchronized AppIdWatcher forApp(int appId)
    {
        AppIdWatcher watcher = (AppIdWatcher)watchers.get(new Integer(appId));
        return (watcher != null) ? watcher : new AppIdWatcher(appId);
    }

    void addListener(XsiOverviewController controller)
    {
        listener = controller;
    }

    void add(XsiModel model)
    {
        if (listener != null)
        {
            listener.handleActivated(model);
        }
    }

    void remove(XsiModel model)
    {
        if (listener != null)
        {
            listener.handleDeactivated(model);
        }
    }

    void childChanged(XsiModel model)
    {
        if (listener != null)
        {
            listener.handleChildUpdated(model);
        }
    }

    void onEnter(XsiModel model)
    {
        add(model);
    }

    void onLeave(XsiModel model)
    {
        remove(model);
    }

    void onSelect(XsiModel model)
    {
        if (listener != null)
        {
            listener.handleChildAdded(model);
        }
    }

    void onCancel(XsiModel model)
    {
        deactivate();
    }

    void refresh()
    {
        deactivate();
    }

    void update()
    {
        deactivate();
    }

    void deactivate()
    {
        if (listener != null)
        {
            listener.handleChildRemoved(null);
        }
    }
}
